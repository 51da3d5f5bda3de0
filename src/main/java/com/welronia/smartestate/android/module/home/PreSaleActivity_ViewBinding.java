/*
 * Finds PreSaleActivity's refresh layout, list and title search view and stores them in its
 * fields. It routes clicks on the title search to onTitleBtnClick and clicks on the back icon to
 * onClick. The clickable views are kept here so unbind can detach their listeners after clearing
 * the activity's fields. unbind throws if called a second time.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class PreSaleActivity_ViewBinding implements Unbinder {
  private PreSaleActivity target;
  private View titleSearchView;
  private View backView;

  @UiThread
  public PreSaleActivity_ViewBinding(PreSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreSaleActivity_ViewBinding(final PreSaleActivity target, View source) {
    this.target = target;

    View view;
    target.srlPreSale = Utils.findRequiredViewAsType(source, R.id.srl_pre_sale, "field 'srlPreSale'", SwipeRefreshLayout.class);
    target.rvLatestPreSale = Utils.findRequiredViewAsType(source, R.id.rv_pre_sale, "field 'rvLatestPreSale'", RecyclerView.class);
    // This view is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.pre_house_title_search, "field 'preHouseTitleSearch' and method 'onTitleBtnClick'");
    target.preHouseTitleSearch = Utils.castView(view, R.id.pre_house_title_search, "field 'preHouseTitleSearch'", LinearLayout.class);
    titleSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        target.onTitleBtnClick(value);
      }
    });
    // The back icon has only a listener; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        target.onClick(value);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are nulled, so a repeated call
    // fails the check below.
    PreSaleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlPreSale = null;
    target.rvLatestPreSale = null;
    target.preHouseTitleSearch = null;

    titleSearchView.setOnClickListener(null);
    titleSearchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
