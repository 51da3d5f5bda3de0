/*
 * Binds MsgFragment's view fields by resource id from a source view; a required view that is
 * missing or of the wrong type fails with the quoted field name in the message. unbind nulls the
 * same fields and drops the target, so any second call throws IllegalStateException.
 */
package com.welronia.smartestate.android.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  @UiThread
  public MsgFragment_ViewBinding(MsgFragment target, View source) {
    this.target = target;

    target.fragMsgRecyclerView = Utils.findRequiredViewAsType(source, R.id.frag_msg_recycler_view, "field 'fragMsgRecyclerView'", RecyclerView.class);
    target.fragRootMsgLl = Utils.findRequiredViewAsType(source, R.id.frag_root_msg_ll, "field 'fragRootMsgLl'", LinearLayout.class);
    // statusBarFix is bound as a plain View, with no type check.
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    target.msgHeadRl1 = Utils.findRequiredViewAsType(source, R.id.msg_header_1, "field 'msgHeadRl1'", RelativeLayout.class);
    target.msgHeadRl3 = Utils.findRequiredViewAsType(source, R.id.msg_header_3, "field 'msgHeadRl3'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    // This check makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragMsgRecyclerView = null;
    target.fragRootMsgLl = null;
    target.statusBarFix = null;
    target.msgHeadRl1 = null;
    target.msgHeadRl3 = null;
  }
}
