/*
 * Builds a filter bar from two parallel lists: setValue adds a row of equal-width tabs and, below
 * it, one hidden panel holding every picker view stacked in a FrameLayout. mOpenPosition is the
 * one piece of shared state; open and onPressBack keep at most one picker visible, recolour its
 * tab, and call show or hide on pickers that implement ViewBaseAction. The result of onPressBack
 * tells a caller whether a picker was closed.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.R;

import java.util.ArrayList;

/**
 * A row of filter tabs; a tab opens its picker view below the row, a second tap (or onPressBack)
 * closes it. setValue gives the tab texts and their pickers, in the same order.
 */
public class ExpandTabView extends LinearLayout {

	private final ArrayList<TextView> mTabs = new ArrayList<TextView>();
	private final ArrayList<View> mViews = new ArrayList<View>();
	private FrameLayout mPanel;
	/**
	 * Index of the visible picker, or -1 when the panel is closed.
	 */
	private int mOpenPosition = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * views needs at least as many entries as texts, matched by index; extra views are ignored.
	 * The tab row and panel are appended to this layout on each call.
	 */
	public void setValue(ArrayList<String> texts, ArrayList<View> views) {
		mTabs.clear();
		mViews.clear();
		// Forgets any open picker, since the old views are no longer tracked.
		mOpenPosition = -1;
		LinearLayout tabRow = new LinearLayout(getContext());
		mPanel = new FrameLayout(getContext());
		mPanel.setVisibility(GONE);
		for (int i = 0; i < texts.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(texts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setTextColor(getResources().getColor(R.color.gray_new));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the open tab closes it; a tap on any other tab switches to that
					// one.
					if (mOpenPosition == position) {
						onPressBack();
					} else {
						open(position);
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly between the tabs.
			tabRow.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			mTabs.add(tab);
			View view = views.get(i);
			view.setVisibility(GONE);
			mPanel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mViews.add(view);
		}
		addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void open(int position) {
		// Closing the current picker first keeps only one visible and restores its tab colour.
		onPressBack();
		mOpenPosition = position;
		View view = mViews.get(position);
		view.setVisibility(VISIBLE);
		mPanel.setVisibility(VISIBLE);
		mTabs.get(position).setTextColor(getResources().getColor(R.color.color_orange_new));
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).show();
		}
	}

	/** Closes the open picker; false when none was open. */
	public boolean onPressBack() {
		if (mOpenPosition < 0) {
			return false;
		}
		View view = mViews.get(mOpenPosition);
		view.setVisibility(GONE);
		mPanel.setVisibility(GONE);
		mTabs.get(mOpenPosition).setTextColor(getResources().getColor(R.color.gray_new));
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).hide();
		}
		mOpenPosition = -1;
		return true;
	}

	/**
	 * Positions past the last tab are ignored.
	 */
	public void setTitle(String title, int position) {
		if (position < mTabs.size()) {
			mTabs.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		// Past the last tab this answers an empty string rather than failing.
		return position < mTabs.size() ? mTabs.get(position).getText().toString() : "";
	}
}
