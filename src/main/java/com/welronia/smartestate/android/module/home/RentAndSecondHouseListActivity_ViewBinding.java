/*
 * Connects the rent and second-hand house list activity to its layout and sends taps on five views
 * to one handler. The constructor looks up each required view by id, casts it and stores it in the
 * activity's fields. For each clickable view it keeps a reference and attaches a debouncing
 * listener that calls onTitleBtnClick. unbind reverses all of this and may be called only once per
 * binding.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.widget.banner.BannerView;

public class RentAndSecondHouseListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private RentAndSecondHouseListActivity target;

  /**
   * The five clickable views are held here only so unbind can remove their listeners.
   */
  private View viewTitleRight1;

  private View viewTitleLeft;

  private View viewTitleRight2Btn;

  private View viewTitleSearch;

  private View viewImageMapHouse;

  @UiThread
  public RentAndSecondHouseListActivity_ViewBinding(RentAndSecondHouseListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentAndSecondHouseListActivity_ViewBinding(final RentAndSecondHouseListActivity target,
      View source) {
    this.target = target;

    View view;
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'barLayout'", AppBarLayout.class);
    // The description string names both the field and the method, so the error raised for a
    // missing view can say what needed it.
    view = Utils.findRequiredView(source, R.id.rent_house_title_right1, "field 'houseMapLBtn' and method 'onTitleBtnClick'");
    target.houseMapLBtn = Utils.castView(view, R.id.rent_house_title_right1, "field 'houseMapLBtn'", ImageButton.class);
    viewTitleRight1 = view;
    // Butter Knife's debouncing listener drops rapid repeat taps; p0 is the tapped view, which is
    // how the shared handler tells the buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBtnClick(p0);
      }
    });
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.rent_house_page_banner, "field 'mBannerView'", BannerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rent_house_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.smartSearchTv = Utils.findRequiredViewAsType(source, R.id.smart_search_title_tv, "field 'smartSearchTv'", TextView.class);
    target.unreadMsgTv = Utils.findRequiredViewAsType(source, R.id.rent_house_unread_msg_tv, "field 'unreadMsgTv'", TextView.class);
    target.searchStrTv = Utils.findRequiredViewAsType(source, R.id.rent_house_search_str_tv, "field 'searchStrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rent_house_title_left, "field 'backBtn' and method 'onTitleBtnClick'");
    target.backBtn = Utils.castView(view, R.id.rent_house_title_left, "field 'backBtn'", ImageButton.class);
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rent_house_title_right2_btn, "field 'msgBtn' and method 'onTitleBtnClick'");
    target.msgBtn = Utils.castView(view, R.id.rent_house_title_right2_btn, "field 'msgBtn'", ImageButton.class);
    viewTitleRight2Btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rent_house_title_search, "field 'searchBg' and method 'onTitleBtnClick'");
    target.searchBg = Utils.castView(view, R.id.rent_house_title_search, "field 'searchBg'", LinearLayout.class);
    viewTitleSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBtnClick(p0);
      }
    });
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    // This view is bound only for its click handler and has no activity field, so this binding
    // holds its only reference.
    view = Utils.findRequiredView(source, R.id.image_map_house, "method 'onTitleBtnClick'");
    viewImageMapHouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBtnClick(p0);
      }
    });
    // Array order follows the listed ids, not their numbering: index 0 is filter_tv2, 1 is
    // filter_tv3, 2 is filter_tv4 and 3 is filter_tv1.
    target.filterTv = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.filter_tv2, "field 'filterTv'", TextView.class), Utils.findRequiredViewAsType(source, R.id.filter_tv3, "field 'filterTv'", TextView.class), Utils.findRequiredViewAsType(source, R.id.filter_tv4, "field 'filterTv'", TextView.class), Utils.findRequiredViewAsType(source, R.id.filter_tv1, "field 'filterTv'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RentAndSecondHouseListActivity target = this.target;
    // A second unbind lands here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barLayout = null;
    target.houseMapLBtn = null;
    target.mBannerView = null;
    target.mRecyclerView = null;
    target.smartSearchTv = null;
    target.unreadMsgTv = null;
    target.searchStrTv = null;
    target.backBtn = null;
    target.msgBtn = null;
    target.searchBg = null;
    target.statusBarFix = null;
    target.filterTv = null;

    // The listeners capture the activity, so they are removed from the views to stop the views
    // keeping it reachable.
    viewTitleRight1.setOnClickListener(null);
    viewTitleRight1 = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewTitleRight2Btn.setOnClickListener(null);
    viewTitleRight2Btn = null;
    viewTitleSearch.setOnClickListener(null);
    viewTitleSearch = null;
    viewImageMapHouse.setOnClickListener(null);
    viewImageMapHouse = null;
  }
}
