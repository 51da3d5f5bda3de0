/*
 * Finds the three views that MyProperty3Activity marks with BindView and assigns them to its
 * fields, throwing if an id is missing or the view has another type. The one-argument constructor
 * searches the window's decor view. unbind nulls the fields and the stored target, so a second
 * call throws IllegalStateException.
 */
package com.welronia.smartestate.android.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class MyProperty3Activity_ViewBinding implements Unbinder {
  private MyProperty3Activity target;

  @UiThread
  public MyProperty3Activity_ViewBinding(MyProperty3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProperty3Activity_ViewBinding(MyProperty3Activity target, View source) {
    this.target = target;

    // The quoted field name is what the error message reports when this view cannot be found.
    target.propertyRecycler = Utils.findRequiredViewAsType(source, R.id.property_recycler, "field 'propertyRecycler'", RecyclerView.class);
    target.stickyTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'stickyTitleTv'", TextView.class);
    target.lessTv = Utils.findRequiredViewAsType(source, R.id.less_tv, "field 'lessTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProperty3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.propertyRecycler = null;
    target.stickyTitleTv = null;
    target.lessTv = null;
  }
}
