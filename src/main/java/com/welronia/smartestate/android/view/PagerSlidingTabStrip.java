/*
 * Mirrors a ViewPager in a horizontally scrolling row of text tabs. setViewPager builds one tab
 * per adapter page and registers a page listener, and from then on the pager leads: tab taps only
 * ask the pager to turn, and onPageSelected updates mSelected, restyles every tab, scrolls the
 * chosen tab to the middle and notifies the listener. updateTabs applies the style fields to all
 * tabs, and onDraw paints the indicator under the tab at mSelected.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager (titles from its adapter), with a line
 * under the selected one. Tapping a tab turns the pager to it; each page the pager turns to is
 * reported to the OutTabSelectListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** Told the position of each tab that becomes selected. */
	public interface OutTabSelectListener {
		void tabSelect(int position);
	}

	/** Tab style where the selected tab's text also takes the indicator colour. */
	private static final int STYLE_MARK_SELECTED_TEXT = 2;

	/**
	 * Holds the tab TextViews; updateTabs and onDraw index it by page position.
	 */
	private final LinearLayout mTabs;
	private final Paint mIndicatorPaint = new Paint();
	private ViewPager mPager;
	private OutTabSelectListener mListener;
	/**
	 * Selected page index, shared by the page listener, updateTabs and onDraw.
	 */
	private int mSelected = 0;
	/**
	 * 0 means the tabs keep their default background.
	 */
	private int mTabBackground = 0;
	private int mTabStyle = 0;
	private int mIndicatorColor = 0xFFFF6600;
	private int mTextColor = 0xFF333333;
	private int mTabPadding = 24;
	private int mTextSize = 14;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		// Without this the scroll view would skip onDraw and the indicator would never be painted.
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		mTabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The default text size is converted once from 14 sp to pixels, because updateTabs applies
		// it in pixels.
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, getResources().getDisplayMetrics());
	}

	/**
	 * Style setters may be called before setViewPager: with no tabs yet they only store the value,
	 * and setViewPager applies it when it builds the tabs.
	 */
	public void setTabBackground(int resId) {
		mTabBackground = resId;
		updateTabs();
	}

	public void setNewTabStyle(int style) {
		mTabStyle = style;
		updateTabs();
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		updateTabs();
	}

	/** Padding left and right of each tab's text, in pixels. */
	public void setTabPaddingLeftRight(int px) {
		mTabPadding = px;
		updateTabs();
	}

	/** Text size of the tabs, in pixels. */
	public void setTextSize(int px) {
		mTextSize = px;
		updateTabs();
	}

	public void setOutTabSelectListener(OutTabSelectListener listener) {
		mListener = listener;
	}

	/**
	 * The pager must already have its adapter, whose count and titles are read once here; later
	 * adapter changes do not rebuild the tabs.
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mSelected = position;
				updateTabs();
				View tab = mTabs.getChildAt(position);
				if (tab != null) {
					// Centres the tab: e.g. a tab at left 300 and 100 wide in a strip 400 wide
					// scrolls to 300 - (400 - 100) / 2 = 150.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
				// Only page changes reach the listener; the initial selection made in setViewPager
				// is not reported.
				if (mListener != null) {
					mListener.tabSelect(position);
				}
			}
		});
		mTabs.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Turning the pager fires onPageSelected, which updates the tabs; tapping the
					// tab already shown changes nothing.
					mPager.setCurrentItem(position);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Selects the tab of the page already showing, without notifying the listener.
		mSelected = pager.getCurrentItem();
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			// Every child is a TextView because setViewPager adds only those.
			TextView tab = (TextView) mTabs.getChildAt(i);
			if (mTabBackground != 0) {
				tab.setBackgroundResource(mTabBackground);
			}
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			// The selected tab's text takes the indicator colour only in style 2; otherwise all
			// tabs share mTextColor.
			tab.setTextColor(i == mSelected && mTabStyle == STYLE_MARK_SELECTED_TEXT ? mIndicatorColor : mTextColor);
			tab.setSelected(i == mSelected);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabs.getChildAt(mSelected);
		if (tab != null) {
			// The indicator is 3 dp tall along the strip's bottom edge, spanning the selected
			// tab's left and right.
			float height = 3 * getResources().getDisplayMetrics().density;
			mIndicatorPaint.setColor(mIndicatorColor);
			canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
		}
	}
}
