/*
 * Thin adapter over PullRefreshListView that routes its two separate listeners into one
 * AbOnListViewListener and gives the completion calls shorter names.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pull-to-refresh, load-more list (PullRefreshListView) reporting both to one
 * AbOnListViewListener; stopRefresh and stopLoadMore end each.
 */
public class AbPullListView extends PullRefreshListView {

	public AbPullListView(Context context) {
		super(context);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Exposes the inherited header, whose inner text grows as the list is pulled.
	 */
	public View getHeader() {
		return mHeaderView;
	}

	public View getFooter() {
		return mFooterView;
	}

	/**
	 * Replaces any listeners set before; listener must be non-null, since both wrappers call it
	 * unchecked.
	 */
	public void setAbOnListViewListener(final AbOnListViewListener listener) {
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
		setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				listener.onLoadMore();
			}
		});
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	/**
	 * Always leaves loading ready for the next page; removeFooter on the parent is what stops
	 * further loads.
	 */
	public void stopLoadMore() {
		onLoadMoreComplete(true);
	}
}
