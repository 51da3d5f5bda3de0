package com.welronia.smartestate.android.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class MapSearchActivity_ViewBinding implements Unbinder {
    private MapSearchActivity target;
    private View clickBoundView;

    @UiThread
    public MapSearchActivity_ViewBinding(MapSearchActivity target) {
        // Looks views up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapSearchActivity_ViewBinding(final MapSearchActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field if the id is missing or of the wrong
        // type.
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'searchEt'", EditText.class);
        target.houseRecycler = Utils.findRequiredViewAsType(source, R.id.house_recycler, "field 'houseRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.text_cancel, "method 'actionClick'");
        clickBoundView = view;
        // DebouncingOnClickListener drops quick repeat clicks before calling actionClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_clickView) {
                target.actionClick(p_clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MapSearchActivity target = this.target;
        // A second call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEt = null;
        target.houseRecycler = null;

        // Removing the listener releases the reference it holds to the activity.
        clickBoundView.setOnClickListener(null);
        clickBoundView = null;
    }
}
