/*
 * Connects the building-number picker to its layout. The constructor finds the search field, list
 * and edit button by id and stores them in the activity, failing if any is missing. The
 * one-argument form searches the window's decor view. unbind clears those fields and throws if the
 * binding was already cleared. Unlike the list activity's binding, it attaches no click listeners,
 * because the activity wires its own in initView.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class SelectBuildingNoActivity_ViewBinding implements Unbinder {
  private SelectBuildingNoActivity target;

  @UiThread
  public SelectBuildingNoActivity_ViewBinding(SelectBuildingNoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectBuildingNoActivity_ViewBinding(SelectBuildingNoActivity target, View source) {
    this.target = target;

    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'editBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBuildingNoActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind is reported here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.recyclerView = null;
    target.editBtn = null;
  }
}
