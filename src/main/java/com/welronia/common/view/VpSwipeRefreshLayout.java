/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it runs more sideways than vertical,
 * so horizontally scrolling children keep it. The down point saved on ACTION_DOWN and the
 * horizontalSwipe flag carry state across the later move events of one gesture.
 */
package com.welronia.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    float downX = 0f;
    float downY = 0f;
    boolean horizontalSwipe = false;

    public VpSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public VpSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            horizontalSwipe = false;
            return super.onInterceptTouchEvent(ev);
        }
        MotionEventCompat.getActionMasked(ev);

        // 横向滑动时不拦截，交给子控件（如 ViewPager）处理
        int horizontalDistance = (int) Math.abs(ev.getX() - downX);
        int verticalDistance = (int) Math.abs(ev.getY() - downY);

        // Distances are measured from the down point. For example, 120 across and 40 down returns
        // false and latches horizontalSwipe. Once latched, the gesture is never intercepted even
        // if it turns vertical, until the next ACTION_DOWN resets the flag.
        if (horizontalDistance > verticalDistance) {
            if (horizontalDistance >= 100)
                horizontalSwipe = true;
            return false;
        }
        if (horizontalSwipe)
            return false;
        return super.onInterceptTouchEvent(ev);
    }
}
