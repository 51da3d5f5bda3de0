/*
 * A FrameLayout forced to be as tall as it is wide; for example, a layout measured 300 wide comes
 * out 300 by 300.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children keep the sizes measured against the original height spec; they are not measured
        // again.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
