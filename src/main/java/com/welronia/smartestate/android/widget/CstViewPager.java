/*
 * A ViewPager that takes horizontal drags away from its children, except when the drag would pull
 * past the first or last page; there it leaves the decision to the pager's default handling. downX
 * and downY are overwritten on every event, so each move is compared with the previous event's
 * position, not with the touch-down point.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CstViewPager extends ViewPager {


    private int downX;
    private int downY;
    private static final String TAG = "zxt/CstViewPager";


    public CstViewPager(Context context) {
        super(context);
    }

    public CstViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean scrollViewIntercept = false;
        int currentX = (int) ev.getX();
        int currentY = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(currentX, currentY)) {
                    // Example: on page 0, x going from 100 to 110 counts as moving right, so this
                    // check does not force interception; on a middle page the same move is
                    // intercepted.
                    if (isFirstPage() && isMovingRight(currentX) || isLastPage() && isMovingLeft(currentX))
                        scrollViewIntercept = false;
                    else
                        scrollViewIntercept = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                scrollViewIntercept = false;
                break;
            case MotionEvent.ACTION_UP:
                scrollViewIntercept = false;
                break;
        }

        downX = currentX;
        downY = currentY;


        // The superclass is always called, so its drag tracking sees every event, and its own
        // result can still intercept.
        boolean superOnInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        return scrollViewIntercept || superOnInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(int currentX, int currentY) {
        return Math.abs(currentY - downY) < Math.abs(currentX - downX);
    }


    private boolean isLastPage() {
        PagerAdapter adapter = getAdapter();
        // With no adapter this is false, so the last-page exception never applies.
        return adapter != null && adapter.getCount() - 1 == getCurrentItem();
    }

    private boolean isFirstPage() {
        return getCurrentItem() == 0;
    }

    /**
     * 向左滑动
     */
    private boolean isMovingLeft(int currentX) {
        return currentX - downX < 0;
    }

    /**
     * 向右👉滑动
     */
    private boolean isMovingRight(int currentX) {
        return currentX - downX > 0;
    }
}
