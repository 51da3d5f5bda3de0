/*
 * A horizontal LinearLayout that grows by one TextView per registerMenuItem call. Items appear in
 * registration order and share the row's width equally.
 */
package com.welronia.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of extra actions under the chat input (photo, picture, location…): each item is an icon
 * with its name, and a tap reports the item's id.
 */
public class ChatExtendMenu extends LinearLayout {

    public interface ExtendMenuItemClickListener {
        void onItemClick(int itemId, View view);
    }

    public ChatExtendMenu(Context context) {
        this(context, null);
    }

    public ChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void registerMenuItem(int nameRes, int drawableRes, final int itemId, final ExtendMenuItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(nameRes);
        item.setGravity(Gravity.CENTER);
        // The icon goes in the top slot, so it sits above the name.
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener yields an item that does nothing when tapped.
                if (listener != null) {
                    listener.onItemClick(itemId, v);
                }
            }
        });
        // Zero width with weight 1 splits the row evenly: with four items, each takes a quarter.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
