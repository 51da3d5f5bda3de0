/*
 * Replaces SwipeRefreshLayout's check on its direct child with the scroll offset of a view set
 * through setViewGroup, so a pull starts refreshing only when that view is at its top.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A SwipeRefreshLayout whose pull only starts when the given scrolling view (a web page) is at
 * its top.
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

	private ViewGroup mViewGroup;

	public ScrollSwipeRefreshLayout(Context context) {
		super(context);
	}

	public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewGroup(ViewGroup viewGroup) {
		mViewGroup = viewGroup;
	}

	@Override
	public boolean canChildScrollUp() {
		if (mViewGroup != null) {
			// Any scroll offset above 0 means the content can still scroll up, so the gesture is
			// left to it.
			return mViewGroup.getScrollY() > 0;
		}
		// Without a view set, the layout keeps its normal check.
		return super.canChildScrollUp();
	}
}
