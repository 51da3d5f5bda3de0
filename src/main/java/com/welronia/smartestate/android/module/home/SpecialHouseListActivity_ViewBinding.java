/*
 * Binds the activity's annotated view fields to views found by id, under the window decor view or
 * a given root, and clears them again on unbind. Every lookup is required, so a missing id or a
 * wrong view type fails at once with a message naming the field. unbind may run only once; a
 * second call throws IllegalStateException. After unbind the activity's view fields are null, so
 * callbacks that run later must not touch them.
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

public class SpecialHouseListActivity_ViewBinding implements Unbinder {
    private SpecialHouseListActivity target;

    @UiThread
    public SpecialHouseListActivity_ViewBinding(SpecialHouseListActivity target) {
        // Uses the window's decor view as root, so the content layout must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SpecialHouseListActivity_ViewBinding(SpecialHouseListActivity target, View source) {
        this.target = target;

        target.searchLl = Utils.findRequiredViewAsType(source, R.id.special_house_title_search, "field 'searchLl'", LinearLayout.class);
        target.titleLeftTv = Utils.findRequiredViewAsType(source, R.id.special_house_title_left, "field 'titleLeftTv'", TextView.class);
        target.titleRightLl = Utils.findRequiredViewAsType(source, R.id.special_house_title_right, "field 'titleRightLl'", RelativeLayout.class);
        target.houseSrl = Utils.findRequiredViewAsType(source, R.id.special_house_srl, "field 'houseSrl'", SwipeRefreshLayout.class);
        target.houseRecycler = Utils.findRequiredViewAsType(source, R.id.special_house_recycler, "field 'houseRecycler'", RecyclerView.class);
        target.unreadMsgTv = Utils.findRequiredViewAsType(source, R.id.special_house_unread_msg_tv, "field 'unreadMsgTv'", TextView.class);
        target.searchStrTv = Utils.findRequiredViewAsType(source, R.id.special_house_search_str_tv, "field 'searchStrTv'", TextView.class);
        // The four filter views go into one array in filter_tv1 to filter_tv4 order. This is the
        // index order the activity's filter arrays and showFilterPicker use.
        target.filterTv = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.filter_tv1, "field 'filterTv'", FilterTextView.class), Utils.findRequiredViewAsType(source, R.id.filter_tv2, "field 'filterTv'", FilterTextView.class), Utils.findRequiredViewAsType(source, R.id.filter_tv3, "field 'filterTv'", FilterTextView.class), Utils.findRequiredViewAsType(source, R.id.filter_tv4, "field 'filterTv'", FilterTextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        SpecialHouseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any repeat call hits the exception above.
        this.target = null;

        target.searchLl = null;
        target.titleLeftTv = null;
        target.titleRightLl = null;
        target.houseSrl = null;
        target.houseRecycler = null;
        target.unreadMsgTv = null;
        target.searchStrTv = null;
        target.filterTv = null;
    }
}
