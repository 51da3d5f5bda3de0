/*
 * Connects a HouseInfoDialog2's text fields to the views of its window and sends clicks on the
 * close icon to the dialog's onClick. The constructor fills the fields and sets the listener;
 * unbind undoes both and can run only once. The view ids and field names must match the layout, or
 * binding fails at once.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

/**
 * Binds the room detail views and sends close clicks to onClick.
 */
public class HouseInfoDialog2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HouseInfoDialog2 target;
  /**
   * Kept only so unbind can remove the close listener.
   */
  private View ivCloseView;

  @UiThread
  public HouseInfoDialog2_ViewBinding(HouseInfoDialog2 target) {
    // Searches the dialog's whole window, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseInfoDialog2_ViewBinding(final HouseInfoDialog2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view is not a TextView; the quoted
    // name only labels that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTv'", TextView.class);
    target.houseTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'houseTypeTv'", TextView.class);
    target.houseStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_house_status, "field 'houseStatusTv'", TextView.class);
    target.houseCloseTv = Utils.findRequiredViewAsType(source, R.id.tv_house_is_close, "field 'houseCloseTv'", TextView.class);
    target.houseStructureTv = Utils.findRequiredViewAsType(source, R.id.tv_house_engineering_structure, "field 'houseStructureTv'", TextView.class);
    target.housePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_house_price, "field 'housePriceTv'", TextView.class);
    target.houseAreaTv = Utils.findRequiredViewAsType(source, R.id.tv_house_area, "field 'houseAreaTv'", TextView.class);
    target.houseAreaAllTv = Utils.findRequiredViewAsType(source, R.id.tv_house_area_all, "field 'houseAreaAllTv'", TextView.class);
    target.houseAreaShareTv = Utils.findRequiredViewAsType(source, R.id.tv_house_area_share, "field 'houseAreaShareTv'", TextView.class);
    target.balconyTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_balcony_type, "field 'balconyTypeTv'", TextView.class);
    target.balconyAreaTv = Utils.findRequiredViewAsType(source, R.id.tv_balcony_area, "field 'balconyAreaTv'", TextView.class);
    target.housePurposeTv = Utils.findRequiredViewAsType(source, R.id.tv_house_purpose, "field 'housePurposeTv'", TextView.class);
    target.houseApplicationTv = Utils.findRequiredViewAsType(source, R.id.tv_house_application, "field 'houseApplicationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    // The debouncing listener drops taps that come right after one it already passed on, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseInfoDialog2 target = this.target;
    // Calling unbind a second time throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the dialog no longer hold its views after unbinding.
    target.titleTv = null;
    target.houseTypeTv = null;
    target.houseStatusTv = null;
    target.houseCloseTv = null;
    target.houseStructureTv = null;
    target.housePriceTv = null;
    target.houseAreaTv = null;
    target.houseAreaAllTv = null;
    target.houseAreaShareTv = null;
    target.balconyTypeTv = null;
    target.balconyAreaTv = null;
    target.housePurposeTv = null;
    target.houseApplicationTv = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
