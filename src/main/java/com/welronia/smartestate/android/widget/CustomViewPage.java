/*
 * A ViewPager whose touch interception and scrolling can each be switched off from outside. With
 * setInterceptTouchEvent(true) it never intercepts, so children get every gesture. With
 * setScanScroll(false) scrollTo is ignored, so pages do not move even when a swipe is detected.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPage extends ViewPager {

    private volatile boolean interceptTouch = false;
    private boolean scanScrollEnabled = true;

    public CustomViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPage(Context context) {
        this(context, null);
    }


    public void setInterceptTouchEvent(boolean intercept) {
        interceptTouch = intercept;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptTouch) {
            return super.onInterceptTouchEvent(ev);
        }
        //此时返回false,不拦截,事件交给子View
        return !interceptTouch;
    }


    public void setScanScroll(boolean enabled) {
        scanScrollEnabled = enabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        if(scanScrollEnabled) {
            super.scrollTo(x, y);
        }

    }
}
