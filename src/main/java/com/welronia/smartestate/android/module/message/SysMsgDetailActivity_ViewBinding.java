/*
 * Connects SysMsgDetailActivity's three text fields to the views with matching ids and releases
 * them later. The one-argument constructor searches the activity's whole window, while the
 * two-argument form takes any root view. findRequiredViewAsType fails if an id is absent or the
 * view is not a TextView. unbind may run only once per binding.
 */
package com.welronia.smartestate.android.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class SysMsgDetailActivity_ViewBinding implements Unbinder {
    private SysMsgDetailActivity target;

    @UiThread
    public SysMsgDetailActivity_ViewBinding(SysMsgDetailActivity target) {
        // The decor view is the window's root, so every view in the activity's layout can be
        // reached from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SysMsgDetailActivity_ViewBinding(SysMsgDetailActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.msg_detail_title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.msg_detail_content, "field 'content'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.msg_detail_time, "field 'time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SysMsgDetailActivity target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.content = null;
        target.time = null;
    }
}
