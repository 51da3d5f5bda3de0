/*
 * An ImageView that drops its drawable each time it is detached from a window, so the detached
 * view no longer holds the image.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclableImageView extends ImageView {
    public RecyclableImageView(Context context) {
        super(context);
    }
    
    public RecyclableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RecyclableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this runs, a reattached view shows nothing until an image is set again.
        setImageDrawable(null);
    }
}
