/*
 * A ViewPager whose touch dispatch catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException thrown by the standard ViewPager handling.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScaleImgViewPager extends ViewPager {
    public ScaleImgViewPager(Context context) {
        super(context);
    }
    
    public ScaleImgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false marks the event as unhandled, so a touch that fails is dropped
            // instead of crashing the app.
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
        
    }
}
