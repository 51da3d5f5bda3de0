/*
 * Connects HouseOrSystemMsgActivity's refresh layout and RecyclerView fields to the views with
 * matching ids, and clears them on unbind. The one-argument constructor searches the activity's
 * decor view, while the other accepts any root view. Both lookups are required, so a missing id
 * fails during binding.
 */
package com.welronia.smartestate.android.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class HouseOrSystemMsgActivity_ViewBinding implements Unbinder {
  private HouseOrSystemMsgActivity target;

  @UiThread
  public HouseOrSystemMsgActivity_ViewBinding(HouseOrSystemMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseOrSystemMsgActivity_ViewBinding(HouseOrSystemMsgActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.second_house_source_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.second_house_source_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseOrSystemMsgActivity target = this.target;
    // Unbinding works once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
