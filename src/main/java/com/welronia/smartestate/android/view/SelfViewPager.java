/*
 * A ViewPager subclass with only the two standard constructors, so it behaves exactly like
 * ViewPager and can be named in layouts.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager behind a PagerSlidingTabStrip: one page per tab.
 */
public class SelfViewPager extends ViewPager {

	public SelfViewPager(Context context) {
		super(context);
	}

	public SelfViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
