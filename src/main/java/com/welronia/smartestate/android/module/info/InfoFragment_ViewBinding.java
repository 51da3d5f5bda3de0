/*
 * Wires InfoFragment's three view fields to the views with matching ids in the inflated layout,
 * and clears them again on unbind. Each lookup is required, so a layout that lacks one of the ids
 * fails during binding instead of leaving a null field.
 */
package com.welronia.smartestate.android.module.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.webview.ExtWebView;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  @UiThread
  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    target.rootLl = Utils.findRequiredViewAsType(source, R.id.frag_root_info_ll, "field 'rootLl'", LinearLayout.class);
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    target.infoWebView = Utils.findRequiredViewAsType(source, R.id.frag_info_webview, "field 'infoWebView'", ExtWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    // Unbinding works once; the target reference is cleared on the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLl = null;
    target.statusBarFix = null;
    target.infoWebView = null;
  }
}
