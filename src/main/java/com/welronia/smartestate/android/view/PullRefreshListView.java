package com.welronia.smartestate.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh (a header shown while the list is pulled down from its top) and a
 * load-more footer (asked for when the last row comes to rest on screen, or the footer is tapped).
 * The screen answers onRefresh with onRefreshComplete and onLoadMore with onLoadMoreComplete.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** Footer states: no next page offered, next page offered (waiting for the last row), loading it. */
	public static final int LOAD_MORE_NONE = 0;
	public static final int LOAD_MORE_IDLE = 1;
	public static final int LOAD_MORE_LOADING = 2;

	private static final int PULL_DISTANCE = 120;

	/** The footer's state; screens set LOAD_MORE_IDLE (1) to offer the next page. */
	public int mLoadMoreState = LOAD_MORE_NONE;
	/** Pull-to-refresh is on unless a screen turns it off. */
	public boolean mOpenRefresh = true;

	private OnRefreshListener mOnRefreshListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	private final TextView mHeader;
	private final TextView mFooter;
	private boolean mRefreshing;
	private float mDownY = -1;

	public PullRefreshListView(Context context) {
		this(context, null);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = label(context, "下拉刷新");
		mHeader.setPadding(0, 0, 0, 0);
		mHeader.setHeight(0);
		addHeaderView(mHeader, null, false);
		mFooter = label(context, "加载更多");
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFooter, null, false);
		setOnScrollListener(this);
	}

	private static TextView label(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		view.setMinHeight(0);
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mOnRefreshListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		mOnLoadMoreListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOpenRefresh && !mRefreshing && mOnRefreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDownY >= 0 && ev.getY() > mDownY) {
					mHeader.setHeight((int) Math.min(ev.getY() - mDownY, PULL_DISTANCE * 2) / 2);
					mHeader.setText(ev.getY() - mDownY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE) {
					mRefreshing = true;
					mHeader.setText("正在刷新...");
					mOnRefreshListener.onRefresh();
				} else {
					mHeader.setHeight(0);
				}
				mDownY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** The refresh has its answer: the header goes away. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setText("下拉刷新");
		mHeader.setHeight(0);
	}

	/** The next page has its answer; the footer offers more while hasMore. */
	public void onLoadMoreComplete(boolean hasMore) {
		mLoadMoreState = hasMore ? LOAD_MORE_IDLE : LOAD_MORE_NONE;
	}

	/** Shows the footer again, waiting for the last row. */
	public void resetFooter() {
		if (getFooterViewsCount() == 0) {
			addFooterView(mFooter, null, false);
		}
		mLoadMoreState = LOAD_MORE_IDLE;
	}

	/** No further page: the footer goes away. */
	public void removeFooter() {
		removeFooterView(mFooter);
		mLoadMoreState = LOAD_MORE_NONE;
	}

	private void loadMore() {
		if (mLoadMoreState == LOAD_MORE_IDLE && mOnLoadMoreListener != null && getFooterViewsCount() > 0) {
			mLoadMoreState = LOAD_MORE_LOADING;
			mOnLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
