/*
 * Binds the fragment's three annotated view fields to views found by id under the given root view,
 * and clears them on unbind. Every lookup is required, so a missing id or a mismatched type throws
 * at bind time with the field's name. Only a constructor that takes an explicit root is provided.
 * A second unbind throws IllegalStateException, and after unbind the fragment's view fields are
 * null, so callbacks arriving later must not use them.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class UnitFragment_ViewBinding implements Unbinder {
    private UnitFragment target;

    @UiThread
    public UnitFragment_ViewBinding(UnitFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_unit, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_unit, "field 'mRecyclerView'", RecyclerView.class);
        target.tishiyu = Utils.findRequiredViewAsType(source, R.id.tishiyu, "field 'tishiyu'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UnitFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeat unbind fails before it touches any field.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.tishiyu = null;
    }
}
