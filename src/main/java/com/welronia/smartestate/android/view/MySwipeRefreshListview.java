/*
 * Swipe-to-refresh container around a ListView that pages data through a caller-supplied listener.
 * A pull-down asks for page 1, and a scroll that comes to rest on the last row asks for the next
 * page while PageInfo's total exceeds the rows held. In both cases the caller fetches the data and
 * must answer with onFinishLoading, which replaces or appends rows, hands them to the adapter and
 * clears isDataLoading. No further request goes out until that answer arrives. setDataAdapter must
 * run first, because it attaches the scroll listener and the adapter that onFinishLoading feeds.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BaseListAdapter;
import com.welronia.smartestate.android.data.dto.PageInfo;
import com.welronia.smartestate.android.utils.LogUtil;

import java.util.List;

public class MySwipeRefreshListview<T> extends SwipeRefreshLayout implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	
	private static final String TAG="MySwipeRefreshListview";
	private Context mContext;
	private BaseListAdapter<T> mBaseListAdapter;
	private OnMyRefreshListener mOnMyRefreshListener;
	private ListView mListView;
	private List<T> mList;
	// 加载更多控件
	private LinearLayout mListViewLoadMore;
	private boolean mRefreshSwitch = true;
	/**
	 * Blocks a second request until onFinishLoading is called.
	 */
	private boolean isDataLoading = false;
	/**
	 * Tells onFinishLoading whether to replace the list (PULL_DOWN_REFRESH) or append to it
	 * (PULL_UP_REFRESH).
	 */
	public int refreshStatus = PULL_DOWN_REFRESH;
	private ProgressWheel mWheel;
	private static final int PAGE_ONE = 1;
	private int mCurrPage = PAGE_ONE;
	private int mTempPage = PAGE_ONE;
	private PageInfo mPageInfo;

	public static final int PULL_DOWN_REFRESH = 1;
	public static final int PULL_UP_REFRESH = 2;

	public interface OnMyRefreshListener {
		// 刷新
		void onMyRefresh(int page);
	}

	public interface OnReloadDataListener {
		public void onReload();
	}

	public MySwipeRefreshListview(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public MySwipeRefreshListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	/**
	 * A default ListView gives the layout a scrolling child before setDataAdapter runs; the
	 * load-more footer is inflated once and reused.
	 */
	private void init() {
		mListViewLoadMore = (LinearLayout) View.inflate(mContext,
				R.layout.list_foot_load_more_layout, null);
		mWheel = (ProgressWheel) mListViewLoadMore
				.findViewById(R.id.new_circle_progress);
		setOnRefreshListener(this);
		mListView = new ListView(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mListView, params);
	}

	private void initProgressWeel() {
		if (mWheel != null) {
			if (mWheel.isSpinning) {
				mWheel.stopSpinning();
			}
			mWheel.spin();
		}
	}

	private void resetProgressWeel() {
		if (mWheel != null) {
			mWheel.stopSpinning();
		}
	}
	
	public BaseListAdapter<T> getDataAdapter()
	{
	    return mBaseListAdapter;
	}

	/**
	 * A non-null pListView replaces every child of this layout, while null keeps the current list.
	 * The footer is added before setAdapter because older ListView versions accept footers only
	 * before an adapter is set.
	 */
	public void setDataAdapter(ListView pListView, BaseListAdapter<T> pAdapter) {
	    if (pListView != null) {
            this.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(pListView, params);
            mListView = pListView;
        }
	    mListView.setOnScrollListener(this);
		mBaseListAdapter = pAdapter;
		if (mRefreshSwitch) {
			addFootView(true);
		}
		mListView.setAdapter(mBaseListAdapter);
	}

	@Override
	public void onRefresh() {
		// With the switch off, a pull-down only cancels the spinner; while a load is pending, the
		// spinner stays and no second request goes out.
		if (mRefreshSwitch) {
			if (!isDataLoading && mOnMyRefreshListener != null) {
			    
				mTempPage = mCurrPage;
				mCurrPage=PAGE_ONE;
				refreshStatus = PULL_DOWN_REFRESH;
				isDataLoading=true;
				mOnMyRefreshListener.onMyRefresh(mCurrPage);
			}
		} else {
			setRefreshing(false);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// Example: total 45 with 40 rows held on page 2 gives mTempPage 2, mCurrPage 3 and
			// onMyRefresh(3). With no PageInfo yet, or a total not above the row count, a
			// no-more-data toast appears instead.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)
					&& !isDataLoading) {
				if (mPageInfo != null
						&& mPageInfo.getTotal() > mList.size()) {
					if (mOnMyRefreshListener != null) {
					    mTempPage = mCurrPage;
	                    mCurrPage++;
	                    refreshStatus = PULL_UP_REFRESH;
	                    isDataLoading = true;
					    mOnMyRefreshListener.onMyRefresh(mCurrPage);
					}
				} else {

					Toast.makeText(mContext, "没有更多数据了",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void onFinishLoading(List<T> reList,
			PageInfo pPageInfo) {
	    // A null reList marks a failed load: the page number is rolled back and loading ends.
	    if (reList == null) {
	        mCurrPage = mTempPage;
	        isDataLoading = false;
	        setRefreshing(false);
        } else {
            this.addFootView(false);
            LogUtil.d(TAG, "refreshStatus:" + refreshStatus);
            // Appending needs an earlier refresh to have set mList. On refresh the passed list
            // object itself becomes mList, so later pages are added into it.
            if (refreshStatus == MySwipeRefreshListview.PULL_UP_REFRESH) {
                 mList.addAll(reList);
            } else {
                 mList = reList;
            }
            mPageInfo = pPageInfo;
            isDataLoading = false;
            setRefreshing(false);
            mBaseListAdapter.setList(mList);
            // The footer was removed above and returns only while more rows remain and at least
            // one row is held; with a null PageInfo it stays hidden.
            if (mPageInfo != null) {
                this.addFootView(mPageInfo.getTotal() > mList.size()
                        && mList.size() > 0);
            }
            
        }
        

	}

	/**
	 * true adds the footer and restarts its wheel only when the list has no footer yet, so
	 * repeated calls don't stack copies; false stops the wheel and removes the footer.
	 */
	private void addFootView(boolean hasMore) {
		if (hasMore) {
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mListViewLoadMore);
				initProgressWeel();
			}
		} else {
			resetProgressWeel();
			mListView.removeFooterView(mListViewLoadMore);
		}
	}
	
	public ListView getListView()
	{
	    return mListView;
	}

	public boolean ismRefreshSwitch() {
		return mRefreshSwitch;
	}

	public int getmCurrPage() {
		return mCurrPage;
	}

	public void setmCurrPage(int mCurrPage) {
		this.mCurrPage = mCurrPage;
	}

	public void setmPageInfo(PageInfo mPageInfo) {
		this.mPageInfo = mPageInfo;
	}

	public void setRefreshSwitch(boolean refreshSwitch) {
		this.mRefreshSwitch = refreshSwitch;
	}

	public void setOnMyRefreshListener(OnMyRefreshListener l) {
		this.mOnMyRefreshListener = l;
	}

	/**
	 * Resets to page 1 in pull-down mode and marks a load as pending before calling back. The
	 * caller must still finish with onFinishLoading, or later pulls and scrolls stay blocked.
	 */
	public void reLoadData(
			OnReloadDataListener l) {
		if (l != null) {
			mCurrPage = 1;
			refreshStatus = 1;
			isDataLoading = true;
			l.onReload();
		}
	}

}
