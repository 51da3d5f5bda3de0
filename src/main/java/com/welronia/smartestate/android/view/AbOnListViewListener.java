/*
 * One callback pair for the pull-refresh and load-more gestures of AbPullListView.
 */
package com.welronia.smartestate.android.view;

/**
 * Told when an AbPullListView is pulled to refresh or reaches its end.
 */
public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
