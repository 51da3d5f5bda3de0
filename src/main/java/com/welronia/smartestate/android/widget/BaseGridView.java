/*
 * Lays tiles side by side in a horizontal LinearLayout; each addItemFromResource call appends one
 * TextView with its icon drawn above its centered title. Tiles share the row's width equally, and
 * a tap hands the caller's id and the tapped view to that tile's own listener.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of tiles, each an icon above its title; a tap reports the id the tile was added with.
 */
public class BaseGridView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int id, View view);
    }

    public BaseGridView(Context context) {
        this(context, null);
    }

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItemFromResource(int titleRes, int iconRes, final int id, final OnItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(titleRes);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // The 16 of vertical padding is in pixels, so its size on screen varies with density.
        item.setPadding(0, 16, 0, 16);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tile still takes taps but reports nothing.
                if (listener != null) {
                    listener.onItemClick(id, v);
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly: three tiles each take a third.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
