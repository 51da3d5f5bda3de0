/*
 * Binds and unbinds MainActivity's bottom navigation bar. The one-argument constructor searches
 * the activity's decor view, and the two-argument one looks the view up by id, failing through
 * Utils if it is absent. unbind clears the field and throws if it is called a second time.
 */
package com.welronia.smartestate.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

/**
 * MainActivity类控件绑定
 */
public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mNavigationBar =  Utils.findRequiredViewAsType(source, R.id.act_main_BottomNavigationBar,
                "field 'mNavigationBar'", BottomNavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mNavigationBar = null;
    }
}
