/*
 * Forwards a view click to a callback together with the list position fixed at construction, so
 * one callback can serve every row.
 */
package com.welronia.common.adapter;

import android.view.View;

/**
 * A click listener that remembers the list position it was made for.
 */
public class PositionClickListener implements View.OnClickListener {

    public interface PositionCallback {
        void onPositionClick(int position, View view);
    }

    private final int position;
    private final PositionCallback callback;

    public PositionClickListener(int position, PositionCallback callback) {
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // With a null callback the click does nothing.
        if (callback != null) {
            callback.onPositionClick(position, v);
        }
    }
}
