/*
 * Adds two gestures to a ListView. A header whose inner text starts at height 0 grows with a
 * downward drag from the top row; releasing past a 48 dp threshold enters refreshing, holds the
 * header at that height and calls the refresh listener until onRefreshComplete collapses it. A
 * footer row triggers the load-more listener when tapped or when scrolling stops with it in view;
 * mLoadMoreState lets only one load run until onLoadMoreComplete, resetFooter or removeFooter
 * changes the state.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down from its top (OnRefreshListener, until
 * onRefreshComplete) and loads more when scrolled to its footer or the footer is tapped
 * (OnLoadMoreListener, until onLoadMoreComplete).
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** Load-more states: no more pages (the footer is removed), ready, loading. */
	public static final int LOAD_MORE_NONE = 0;
	public static final int LOAD_MORE_READY = 1;
	public static final int LOAD_MORE_LOADING = 2;

	/**
	 * LOADING blocks further loads; NONE blocks them until resetFooter.
	 */
	public int mLoadMoreState = LOAD_MORE_READY;
	/** Whether pulling the list down from its top refreshes it. */
	public boolean mOpenRefresh = true;

	protected final LinearLayout mHeaderView;
	protected final TextView mFooterView;
	private final TextView mHeaderText;
	/**
	 * Pull threshold in pixels: 48 dp, e.g. 96 px at density 2.
	 */
	private final int mRefreshHeight;
	private OnRefreshListener mOnRefreshListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	/**
	 * True from a completed pull until onRefreshComplete; while set, touches are not tracked.
	 */
	private boolean mRefreshing = false;
	/**
	 * Finger y of the down event when a pull may start, or -1 when this gesture is not tracked.
	 */
	private float mDownY = -1;

	public PullRefreshListView(Context context) {
		this(context, null);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (48 * getResources().getDisplayMetrics().density);
		mHeaderView = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText("下拉刷新");
		// Height 0 hides the header text until a pull sets its height.
		mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The header and footer are added as not selectable, so list item clicks skip them.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setMinHeight(mRefreshHeight);
		mFooterView.setText("加载更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		setHeaderHeight(0);
		mHeaderText.setText("下拉刷新");
	}

	/** Ends a load; ready: whether a further load may start. */
	public void onLoadMoreComplete(boolean ready) {
		mLoadMoreState = ready ? LOAD_MORE_READY : LOAD_MORE_NONE;
		// The footer stays attached even when ready is false, but loadMore then ignores it.
		mFooterView.setText("加载更多");
	}

	/** Shows the footer again (more pages to load). */
	public void resetFooter() {
		// Re-adds the footer only when it was removed, so repeated calls do not add it twice.
		if (getFooterViewsCount() == 0) {
			addFooterView(mFooterView, null, false);
		}
		mLoadMoreState = LOAD_MORE_READY;
		mFooterView.setText("加载更多");
	}

	/** Removes the footer: there is nothing more to load. */
	public void removeFooter() {
		removeFooterView(mFooterView);
		mLoadMoreState = LOAD_MORE_NONE;
	}

	/** Watches every touch (rows that take clicks get them first) for a pull down from the top. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Tracking runs only when pulling is enabled, no refresh is running and a listener is set;
		// the event always continues to the ListView afterwards, so scrolling and clicks still
		// work.
		if (mOpenRefresh && !mRefreshing && mOnRefreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can start only if the first row shown is the header, that is, the list is
				// at its top.
				mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDownY >= 0) {
					// The header grows by half the finger's travel and never below 0; e.g.
					// dragging 200 px down gives 100 px, past the 96 px threshold at density 2.
					int pulled = (int) Math.max(0, (ev.getY() - mDownY) / 2);
					setHeaderHeight(pulled);
					mHeaderText.setText(pulled >= mRefreshHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Cancel is treated like a release, so a pull taken over by a parent can still
				// start a refresh.
				if (mDownY >= 0 && mHeaderText.getLayoutParams().height >= mRefreshHeight) {
					mRefreshing = true;
					// A pull longer than the threshold snaps back to exactly the threshold while
					// refreshing.
					setHeaderHeight(mRefreshHeight);
					mHeaderText.setText("正在刷新...");
					mOnRefreshListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				mDownY = -1;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when the last row, normally the
		// footer, is on screen once scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void loadMore() {
		// No load starts while one runs, after the state was set to NONE, without a listener, or
		// once the footer is removed.
		if (mLoadMoreState == LOAD_MORE_READY && mOnLoadMoreListener != null && getFooterViewsCount() > 0) {
			mLoadMoreState = LOAD_MORE_LOADING;
			mFooterView.setText("加载中...");
			mOnLoadMoreListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// The cast holds because the header text sits inside the LinearLayout header.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		params.height = height;
		mHeaderText.setLayoutParams(params);
	}
}
