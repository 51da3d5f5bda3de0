/*
 * An ImageView whose measured height is reset to its measured width, making it square.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView extends ImageView {
    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the normal measure pass, so a view 120 pixels wide ends up 120 by
        // 120.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
