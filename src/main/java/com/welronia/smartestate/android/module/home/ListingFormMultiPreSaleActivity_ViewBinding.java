/*
 * Connects the activity's bound fields and back button to the inflated views. Either constructor
 * finds each required view by id under a root view, assigns it to the target's package-visible
 * fields, and attaches a debounced click listener that forwards back-button taps to
 * target.onClick. unbind may run only once, because a second call finds the target already cleared
 * and throws.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

/**
 * Fills the target's bound fields and wires the back button; unbind() undoes both.
 */
public class ListingFormMultiPreSaleActivity_ViewBinding implements Unbinder {
    private ListingFormMultiPreSaleActivity target;

    private View backView;

    @UiThread
    public ListingFormMultiPreSaleActivity_ViewBinding(ListingFormMultiPreSaleActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ListingFormMultiPreSaleActivity_ViewBinding(final ListingFormMultiPreSaleActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is absent or of another type, with a message that names the field.
        target.srlListingForm = Utils.findRequiredViewAsType(source, R.id.srl_listing_form, "field 'srlListingForm'", SwipeRefreshLayout.class);
        target.rvListingForm = Utils.findRequiredViewAsType(source, R.id.rv_listing_form, "field 'rvListingForm'", RecyclerView.class);
        target.vFlow = Utils.findRequiredView(source, R.id.fl_flow, "field 'vFlow'");
        target.tvBuildingNo = Utils.findRequiredViewAsType(source, R.id.tv_building_no_title, "field 'tvBuildingNo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession before
        // handing the tap to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ListingFormMultiPreSaleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call fails the check above.
        this.target = null;

        target.srlListingForm = null;
        target.rvListingForm = null;
        target.vFlow = null;
        target.tvBuildingNo = null;

        // Removing the listener from the retained back view stops it from keeping a reference to
        // the target.
        backView.setOnClickListener(null);
        backView = null;
    }
}
