/*
 * Base for AppCompat dialog fragments whose subclasses supply a style, a layout and initViews.
 * onCreate applies the style, and onCreateView inflates the layout and binds it with ButterKnife.
 * onActivityCreated runs preInit, postInit and initViews in that order, so bound views are ready
 * in every hook.
 */
package com.welronia.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseCompatDialogFragment extends AppCompatDialogFragment {

    protected abstract int getStyleResId();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is built, and onCreate runs before
        // onCreateDialog.
        setStyle(AppCompatDialogFragment.STYLE_NORMAL, getStyleResId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both optional hooks run before initViews, always in this order.
        preInit();
        postInit();
        initViews();
    }

    protected void preInit() {
    }

    protected void postInit() {
    }
}
