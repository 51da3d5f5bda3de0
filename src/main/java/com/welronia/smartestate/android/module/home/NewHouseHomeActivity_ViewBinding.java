/*
 * Looks up the home screen's views in a view tree, stores them in the activity's fields, and wires
 * five clickable views to the activity's onViewClicked. The one-argument constructor binds against
 * the activity window's decor view. The two-argument constructor does the lookups in order and
 * fails through Utils if a required id is missing or has the wrong type. Views that get a listener
 * are also kept in this binding's own fields so unbind can detach their listeners later. unbind
 * clears the activity's fields and listeners, and a second call throws.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.widget.BaseGridView;
import com.welronia.smartestate.android.widget.CustomScrollView;
import com.welronia.smartestate.android.widget.banner.BannerView;

public class NewHouseHomeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private NewHouseHomeActivity target;
  /**
   * Clickable views are held here rather than read back from the activity, so unbind can still
   * remove their listeners after the activity's fields have been nulled.
   */
  private View newHomeBackView;
  private View homeSearchView;
  private View newHomeLocationView;
  private View llViewAllView;
  private View newHomeInfoView;

  @UiThread
  public NewHouseHomeActivity_ViewBinding(NewHouseHomeActivity target) {
    // Binding from the decor view means every id may be found anywhere in the activity's whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewHouseHomeActivity_ViewBinding(final NewHouseHomeActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class; the quoted text names the field in that error.
    target.mHomePageBanner = Utils.findRequiredViewAsType(source, R.id.home_page_banner, "field 'mHomePageBanner'", BannerView.class);
    target.mHomeGridView = Utils.findRequiredViewAsType(source, R.id.home_GridView, "field 'mHomeGridView'", BaseGridView.class);
    target.mRecHouseTitle = Utils.findRequiredViewAsType(source, R.id.rec_house_title, "field 'mRecHouseTitle'", TextView.class);
    target.mHomeRecRl = Utils.findRequiredViewAsType(source, R.id.home_rec_rl, "field 'mHomeRecRl'", RecyclerView.class);
    target.mHomeHotRl = Utils.findRequiredViewAsType(source, R.id.home_new_hot, "field 'mHomeHotRl'", RecyclerView.class);
    target.mHomeScrollView = Utils.findRequiredViewAsType(source, R.id.home_ScrollView, "field 'mHomeScrollView'", CustomScrollView.class);
    target.mHomeBarBg = Utils.findRequiredView(source, R.id.home_bar_bg, "field 'mHomeBarBg'");
    // A view that is both a field and a click target is found once as a plain View and then cast,
    // so the stored field and the listener use the same instance.
    view = Utils.findRequiredView(source, R.id.new_home_back, "field 'mNewHomeBack' and method 'onViewClicked'");
    target.mNewHomeBack = Utils.castView(view, R.id.new_home_back, "field 'mNewHomeBack'", ImageView.class);
    newHomeBackView = view;
    // DebouncingOnClickListener filters closely repeated clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        // All five click targets route to the same onViewClicked with the clicked view, so the
        // activity has to tell them apart by the view's id.
        target.onViewClicked(value);
      }
    });
    target.mNewHomeSearchIc = Utils.findRequiredViewAsType(source, R.id.new_home_search_ic, "field 'mNewHomeSearchIc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_search, "field 'mHomeSearch' and method 'onViewClicked'");
    target.mHomeSearch = Utils.castView(view, R.id.home_search, "field 'mHomeSearch'", TextView.class);
    homeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        target.onViewClicked(value);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_home_location, "field 'mNewHomeLocation' and method 'onViewClicked'");
    target.mNewHomeLocation = Utils.castView(view, R.id.new_home_location, "field 'mNewHomeLocation'", ImageView.class);
    newHomeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        target.onViewClicked(value);
      }
    });
    target.mHomePageActionBar = Utils.findRequiredViewAsType(source, R.id.home_page_actionBar, "field 'mHomePageActionBar'", RelativeLayout.class);
    target.unreadMsgTv = Utils.findRequiredViewAsType(source, R.id.new_house_unread_msg_tv, "field 'unreadMsgTv'", TextView.class);
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    target.msgBtn = Utils.findRequiredViewAsType(source, R.id.new_home_msg_img, "field 'msgBtn'", ImageButton.class);
    target.llPreSale = Utils.findRequiredViewAsType(source, R.id.ll_pre_sale, "field 'llPreSale'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_view_all, "field 'llViewAll' and method 'onViewClicked'");
    target.llViewAll = Utils.castView(view, R.id.ll_view_all, "field 'llViewAll'", LinearLayout.class);
    llViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        target.onViewClicked(value);
      }
    });
    target.rvLatestPreSale = Utils.findRequiredViewAsType(source, R.id.rv_latest_presale, "field 'rvLatestPreSale'", RecyclerView.class);
    // new_home_info is bound only for clicks; the activity has no field for it, so unbind has
    // nothing to null for it on the activity side.
    view = Utils.findRequiredView(source, R.id.new_home_info, "method 'onViewClicked'");
    newHomeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        target.onViewClicked(value);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets this.target be cleared before the activity's fields are nulled
    // through the local.
    NewHouseHomeActivity target = this.target;
    // A second unbind reaches here with target already null and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomePageBanner = null;
    target.mHomeGridView = null;
    target.mRecHouseTitle = null;
    target.mHomeRecRl = null;
    target.mHomeHotRl = null;
    target.mHomeScrollView = null;
    target.mHomeBarBg = null;
    target.mNewHomeBack = null;
    target.mNewHomeSearchIc = null;
    target.mHomeSearch = null;
    target.mNewHomeLocation = null;
    target.mHomePageActionBar = null;
    target.unreadMsgTv = null;
    target.statusBarFix = null;
    target.msgBtn = null;
    target.llPreSale = null;
    target.llViewAll = null;
    target.rvLatestPreSale = null;

    // Removing the listeners stops the views from holding references back to the activity through
    // the anonymous listeners.
    newHomeBackView.setOnClickListener(null);
    newHomeBackView = null;
    homeSearchView.setOnClickListener(null);
    homeSearchView = null;
    newHomeLocationView.setOnClickListener(null);
    newHomeLocationView = null;
    llViewAllView.setOnClickListener(null);
    llViewAllView = null;
    newHomeInfoView.setOnClickListener(null);
    newHomeInfoView = null;
  }
}
