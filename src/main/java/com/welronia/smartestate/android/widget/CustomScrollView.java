/*
 * A NestedScrollView that passes every scroll position change to one optional listener, after the
 * superclass has handled it.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.welronia.smartestate.android.webview.listener.ScrollListener;

public class CustomScrollView extends NestedScrollView {


    private ScrollListener scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding, because onScrollChanged skips
     * a null listener.
     */
    public void setScrollChanged(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;

    }
}
