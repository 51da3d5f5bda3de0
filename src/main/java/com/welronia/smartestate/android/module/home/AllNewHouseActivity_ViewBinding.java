/*
 * Connects AllNewHouseActivity's annotated view fields to the views in its layout and clears them
 * again later. The constructor looks up each id in the source view and assigns the typed view to
 * the matching field; a view that is required but missing, or of the wrong type, makes the lookup
 * fail. unbind nulls the same fields and may run only once.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.widget.FilterTextView;

public class AllNewHouseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind.
   */
  private AllNewHouseActivity target;

  @UiThread
  public AllNewHouseActivity_ViewBinding(AllNewHouseActivity target) {
    // With no source given, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllNewHouseActivity_ViewBinding(AllNewHouseActivity target, View source) {
    this.target = target;

    target.searchLl = Utils.findRequiredViewAsType(source, R.id.new_house_title_search, "field 'searchLl'", LinearLayout.class);
    target.titleLeftTv = Utils.findRequiredViewAsType(source, R.id.new_house_title_left, "field 'titleLeftTv'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.new_house_title_bar, "field 'titleBar'", LinearLayout.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.new_home_info, "field 'titleRightTv'", RelativeLayout.class);
    target.titleRightTv2 = Utils.findRequiredViewAsType(source, R.id.new_home_location, "field 'titleRightTv2'", LinearLayout.class);
    target.houseSrl = Utils.findRequiredViewAsType(source, R.id.new_house_srl, "field 'houseSrl'", SwipeRefreshLayout.class);
    target.houseRecycler = Utils.findRequiredViewAsType(source, R.id.new_house_recycler, "field 'houseRecycler'", RecyclerView.class);
    target.filterLl = Utils.findRequiredViewAsType(source, R.id.filter_ll, "field 'filterLl'", LinearLayout.class);
    target.smartSearchTv = Utils.findRequiredViewAsType(source, R.id.smart_search_title_tv, "field 'smartSearchTv'", TextView.class);
    target.unreadMsgTv = Utils.findRequiredViewAsType(source, R.id.new_house_unread_msg_tv, "field 'unreadMsgTv'", TextView.class);
    target.searchStrTv = Utils.findRequiredViewAsType(source, R.id.new_house_search_str_tv, "field 'searchStrTv'", TextView.class);
    // The array follows the annotation's order, filter_tv2, filter_tv3, filter_tv4, then
    // filter_tv1, so index 3 in the activity is filter_tv1.
    target.filterTv = Utils.arrayOf(new FilterTextView[]{
        Utils.findRequiredViewAsType(source, R.id.filter_tv2, "field 'filterTv'", FilterTextView.class),
        Utils.findRequiredViewAsType(source, R.id.filter_tv3, "field 'filterTv'", FilterTextView.class),
        Utils.findRequiredViewAsType(source, R.id.filter_tv4, "field 'filterTv'", FilterTextView.class),
        Utils.findRequiredViewAsType(source, R.id.filter_tv1, "field 'filterTv'", FilterTextView.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    AllNewHouseActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the references to the views so the activity no longer holds them.
    target.searchLl = null;
    target.titleLeftTv = null;
    target.titleBar = null;
    target.titleRightTv = null;
    target.titleRightTv2 = null;
    target.houseSrl = null;
    target.houseRecycler = null;
    target.filterLl = null;
    target.smartSearchTv = null;
    target.unreadMsgTv = null;
    target.searchStrTv = null;
    target.filterTv = null;
  }
}
