/*
 * Shows a paged list of the users who liked a comment, one avatar and nickname per row.
 * doGetDataTask stores the comment id and starts GoodTask for page "1". Reaching the footer calls
 * onLoadMore, which starts GoodTask for mCurrentPage, and pull-to-refresh starts RefreshTask,
 * which always fetches the first page again. Both tasks call getCommentAgree off the UI thread
 * with page size 15 and the BUILDING type, turn the rows into ItemData through getListViewData,
 * and then replace or append the adapter's data. The tasks share mCurrentPage and mHasMorePage,
 * and their onPostExecute needs listView, adapter and noDataTxt already set up by initView or
 * onCreate.
 */
package com.welronia.smartestate.android.activity.comments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.data.dto.CommentAgree;
import com.welronia.smartestate.android.data.dto.CommentAgreeDTO;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞列表
 * 
 */
public class GoodListAct extends BasicAct implements
		PullRefreshListView.OnLoadMoreListener,
		PullRefreshListView.OnRefreshListener {

	/** 首页页号编码 */
	private static final String mFirstPageNo = "1";
	/**
	 * Comment id sent with every getCommentAgree call; it is set only by doGetDataTask, and both
	 * tasks read it on their worker threads.
	 */
	private String id;

	/**
	 * After each successful load this holds the number of the next page to request. Example: the
	 * first load returns 15 rows and the last page is 3, so the value becomes 2, and onLoadMore
	 * then requests "2".
	 */
	private int mCurrentPage = 1;
	/**
	 * True only when the last response held exactly 15 rows and mCurrentPage, before it is
	 * incremented, differs from the server's last page number.
	 */
	private boolean mHasMorePage; // 标记更多

	private RefreshTask refreshTask;
	public	GoodTask goodTask;
	// 显示用的ListView
	private PullRefreshListView listView;
	private GoodAdapter adapter;

	private TextView noDataTxt;

	/**
	 * Same view setup as initView, except that it registers only the load-more listener, not the
	 * refresh listener.
	 */
	protected void onCreate() {
		setContentView(R.layout.comment_detail_good_list_view);

		listView = (PullRefreshListView) findViewById(R.id.list_refresh);
		listView.setOnLoadMoreListener(this);
		noDataTxt = (TextView) findViewById(R.id.no_data_txt);
		listView.mLoadMoreState = 1;
		adapter = new GoodAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Resets the page to 1 so that GoodTask.onPostExecute takes the first-page branch and replaces
	 * the rows instead of appending them.
	 */
	public void doGetDataTask(String commetnId) {
		id = commetnId;
		mCurrentPage = 1;
		loadMorePageTask(mFirstPageNo);
	}

	@Override
	protected void onDestroy() {
		cancelAsyncTask(goodTask);
		cancelAsyncTask(refreshTask);
		super.onDestroy();
	}

	/**
	 * Copies the nickname and avatar URL of each result row, in order; callers check that
	 * getResult() is non-null and non-empty first.
	 */
	public List<ItemData> getListViewData(CommentAgreeDTO agreeDTO) {
		List<ItemData> list = new ArrayList<ItemData>();

		for (int i = 0; i < agreeDTO.getResult().size(); i++) {
			CommentAgree item = agreeDTO.getResult().get(i);
			ItemData itemData = new ItemData();
			itemData.title = item.getNickName();
			itemData.iconUrl = item.getUserPicUrl();
			list.add(itemData);
		}
		return list;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch of this activity scrolls the list back to the top.
		listView.setSelection(0);
	}

	/** 是否首页 */
	private boolean isFirstPage() {
		return mCurrentPage == 1;
	}

	public void loadMorePageTask(String page) {
		goodTask= (GoodTask) new GoodTask().execute(page);
	}

	/**
	 * Acts only once the adapter holds at least 14 rows, since count + 1 must reach 15. Example:
	 * with 15 rows and mHasMorePage false the footer is removed; with 10 rows nothing happens.
	 */
	@Override
	public void onLoadMore() {
		// 是否显示FOOTER按钮
		if ((adapter.getCount() + 1) >= 15) {
			if (mHasMorePage) {
				loadMorePageTask(String.valueOf(mCurrentPage));
			} else {
				listView.removeFooter();
			}
		}
	}

	@Override
	public void onRefresh() {
		// The argument is ignored, because RefreshTask always asks for mFirstPageNo.
		refreshTask = (RefreshTask) new RefreshTask().execute("");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.comment_detail_good_list_view);

		listView = (PullRefreshListView) findViewById(R.id.list_refresh);
		listView.setOnLoadMoreListener(this);
		listView.setOnRefreshListener(this);
		noDataTxt = (TextView) findViewById(R.id.no_data_txt);
		listView.mLoadMoreState = 1;
		adapter = new GoodAdapter(this);
		listView.setAdapter(adapter);

	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	class ItemData {
		public String title;
		public String iconUrl;
	}

	/**
	 * Rows come from dataList. setDataList ignores a null or empty list, so the rows already shown
	 * stay, while addDataList appends to the current list.
	 */
	class GoodAdapter extends BaseAdapter {
		private Context mContext;
		private List<ItemData> dataList = new ArrayList<ItemData>();
		private LayoutInflater inflater;

		public GoodAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Keeps the given list itself as the backing store, so later addDataList calls grow that
		 * same list.
		 */
		public void setDataList(List<ItemData> list) {
			if (list != null && list.size() > 0) {
				dataList = list;
				this.notifyDataSetInvalidated();
			}
		}

		public void addDataList(List<ItemData> list) {
			dataList.addAll(list);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ItemData itemData = dataList.get(position);
			ViewHolder viewHolder;
			// A recycled row reuses the ViewHolder stored in its tag, so the lookups run only when
			// a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.comment_detail_good_list_view_item, null);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.good_user_icon);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.good_user_name);

				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A failed avatar load is only logged, and the nickname is still set below.
			try {
				ImageLoadUtil.getInstance().load(itemData.iconUrl,
						viewHolder.icon, R.drawable.info_user);
			} catch (Exception e) {
				LogUtil.e("BasicAct", "获取头像出错");
			}
			viewHolder.title.setText(itemData.title);
			return convertView;
		}

		class ViewHolder {
			public ImageView icon;
			public TextView title;
		}

	}

	private class RefreshTask extends
			AsyncTask<String, Void, CommentAgreeDTO> {

		@Override
		protected CommentAgreeDTO doInBackground(String... params) {
			String pageNo = mFirstPageNo;

			CommentAgreeDTO dto = null;
			// A MessagingException leaves dto null, which onPostExecute shows as the no-data
			// state when no rows are shown.
			try {
				dto = app.getApiManager().getCommentAgree(id, pageNo,
						String.valueOf(15),
						Config.CommentType.BUILDING.toString());
			} catch (MessagingException e) {

			}

			return dto;

		}

		@Override
		protected void onPostExecute(CommentAgreeDTO result) {
			// Ends the pull-to-refresh header first, whether or not any data came back.
			listView.onRefreshComplete();
			if ((null == result) || (null == result.getResult())
					|| (0 == result.getResult().size())) {
				// An empty or failed refresh shows the no-data text only when no rows are
				// displayed; otherwise the old rows stay.
				if (0 == adapter.getCount()) {
					noDataTxt.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else {
				noDataTxt.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Paging restarts from 1, so when more pages exist the next load-more requests
				// page 2.
				mCurrentPage = 1;
				mHasMorePage = (result.getResult().size() == 15)
						&& (mCurrentPage != result.getPageInfo()
								.getLastPageNumber());
				if (mHasMorePage) {
					listView.resetFooter();
					mCurrentPage++;
					listView.mLoadMoreState = 1;
				}
				adapter.setDataList(getListViewData(result));

			}

		}

	}

	class GoodTask extends
			AsyncTask<String, Void, CommentAgreeDTO> {

		@Override
		protected CommentAgreeDTO doInBackground(String... params) {
			String pageNo = params[0];

			isFirstPage();

			CommentAgreeDTO dto = null;

			try {
				dto = app.getApiManager().getCommentAgree(id, pageNo,
						String.valueOf(15),
						Config.CommentType.BUILDING.toString());
			} catch (MessagingException e) {

			}

			return dto;
		}

		@Override
		protected void onPostExecute(CommentAgreeDTO result) {
			isFirstPage();
			if ((null == result) || (null == result.getResult())
					|| (0 == result.getResult().size())) {
				// On a later page, an empty or failed result only ends the load-more footer and
				// keeps the list visible.
				if (isFirstPage()) {
					noDataTxt.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					listView.onLoadMoreComplete(true);
				}
			} else {
				noDataTxt.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				mHasMorePage = (result.getResult().size() == 15)
						&& (mCurrentPage != result.getPageInfo()
								.getLastPageNumber());
				// The first page replaces the adapter's rows, and later pages are appended after
				// the rows already shown.
				if (isFirstPage()) {
					adapter.setDataList(getListViewData(result));
				} else {
					adapter.addDataList(getListViewData(result));
					listView.onLoadMoreComplete(true);
				}
				// With more pages the footer stays and mCurrentPage moves on to the next page;
				// otherwise the footer is removed, so onLoadMore no longer starts requests.
				if (mHasMorePage) {
					listView.resetFooter();
					mCurrentPage++;

				} else {
					listView.removeFooter();
				}
			}
		}
	}
}
