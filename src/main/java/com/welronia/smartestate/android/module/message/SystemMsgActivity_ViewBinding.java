/*
 * Looks up the msg_content text view for SystemMsgActivity, either from the activity's window root
 * or from a supplied view, and clears the field on unbind. The lookup fails if the id is missing
 * or the view is not a TextView. unbind throws on a second call because the first call nulls
 * target.
 */
package com.welronia.smartestate.android.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class SystemMsgActivity_ViewBinding implements Unbinder {
    private SystemMsgActivity target;

    @UiThread
    public SystemMsgActivity_ViewBinding(SystemMsgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemMsgActivity_ViewBinding(SystemMsgActivity target, View source) {
        // Kept so that unbind can reach the activity's field later.
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
