/*
 * Connects MessageShowActivity's single text field to its view in the layout and clears it on
 * unbind. The one-argument constructor looks the view up from the window's decor view, and unbind
 * works only once.
 */
package com.welronia.smartestate.android.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class MessageShowActivity_ViewBinding implements Unbinder {
  private MessageShowActivity target;

  @UiThread
  public MessageShowActivity_ViewBinding(MessageShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageShowActivity_ViewBinding(MessageShowActivity target, View source) {
    this.target = target;

    // The lookup fails at once if the layout lacks text_message or it is not a TextView.
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'messageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageShowActivity target = this.target;
    // A second unbind throws, because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTv = null;
  }
}
