/*
 * Shows the replies to one comment, 15 at a time, fetched in the background through
 * app.getApiManager().getCommentReplayList(id, page, "15"). doGetDataTask stores the id and loads
 * page 1. Each load-more request from the list asks for mCurrentPage, and CommentTask either
 * replaces the rows or appends to them. RefreshTask reloads page 1 from scratch. Each successful,
 * non-empty load broadcasts the total comment and agree counts, and each load sets the list footer
 * according to whether more pages remain.
 */
package com.welronia.smartestate.android.activity.comments;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.CommentListDTO;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.view.PullRefreshListView;

public class CommentListAct extends BasicAct implements PullRefreshListView.OnRefreshListener,
		PullRefreshListView.OnLoadMoreListener {

	public CommentTask commentTask;

	private PullRefreshListView listView;

	private String id;

	private ReplayAdapter adapter;

	private RefreshTask refreshTask;

	private static final String mFirstPageNo = "1";

	/**
	 * Page number of the next request; it goes up by one only after a full page that is not the
	 * last, so during a request it still equals the page being fetched.
	 */
	private int mCurrentPage = 1;

	/**
	 * True only when the last page returned exactly 15 items and was not the last page number
	 * reported by the server.
	 */
	private boolean mHasMorePage;

	private TextView noDataTxt;

	protected void onCreate() {
		setContentView(R.layout.comment_detail_replay_list_view);
		listView = (PullRefreshListView) findViewById(R.id.list_refresh);
		listView.setOnLoadMoreListener(this);
		listView.mOpenRefresh = false;
		listView.mLoadMoreState = 1;
		noDataTxt = (TextView) findViewById(R.id.no_data_txt);
		adapter = new ReplayAdapter(this);
		listView.setAdapter(adapter);

	}

	/**
	 * Must run before any other load, because both tasks read the id stored here.
	 */
	public void doGetDataTask(String id) {
		this.id = id;
		mCurrentPage = 1;
		commentTask = (CommentTask) new CommentTask()
				.execute(CommentListAct.mFirstPageNo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(commentTask);
		cancelAsyncTask(refreshTask);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Scrolls back to the first row when the activity is brought up again with a new intent.
		listView.setSelection(0);
	}

	private boolean isFirstPage() {
		return mCurrentPage == 1;
	}

	public void loadMorePageTask(String page) {
		commentTask = (CommentTask) new CommentTask().execute(page);
	}

	class CommentTask extends AsyncTask<String, Void, CommentListDTO> {
		String errorStr;

		@Override
		protected CommentListDTO doInBackground(String... params) {
			isFirstPage();
			CommentListDTO dto = null;
			try {
				dto = app.getApiManager().getCommentReplayList(id, params[0],
						String.valueOf(15));
			} catch (MessagingException e) {
			}
			return dto;
		}

		@Override
		protected void onPostExecute(CommentListDTO res) {
			// Works because mCurrentPage has not yet moved past the page just fetched: a page-1
			// result replaces the rows, and a page-2 result is appended.
			boolean isFirst = isFirstPage();

			// A failed request returns null and lands here, as does an empty page. On the first page
			// both show the placeholder, and neither sends a broadcast.
			if (null == res || null == res.getResult()
					|| 0 == res.getResult().getCommentItems().size()) {
				if (!isFirst) {
					listView.onLoadMoreComplete(true);
					return;
				}
				noDataTxt.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				return;
			}

			// 通过广播获得评论件数
			Intent intent = new Intent(
					"com.welronia.smartestate.intent.INTENT_ACTION_SHOW_COMMENT_NUM");
			intent.putExtra("COMMENT", res.getResult()
					.getTotalNum());
			intent.putExtra("GOOD", res.getResult()
					.getTotalAgreeNum());
			sendBroadcast(intent);
			int page = mCurrentPage;
			noDataTxt.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// With 15 items on page 3 of 3 this is false, so the footer is removed and
			// mCurrentPage stays 3.
			mHasMorePage = res.getResult().getCommentItems().size() == 15
					&& page != res.getPageInfo().getLastPageNumber();

			if (isFirst) {
				adapter.setDataList(res.getResult().getCommentItems());
			} else {
				adapter.addDataList(res.getResult().getCommentItems());
				listView.onLoadMoreComplete(true);
			}
			if (mHasMorePage) {
				listView.resetFooter();
				// Page 1 of 3 with 15 items moves mCurrentPage to 2, so the next load-more asks
				// for "2".
				mCurrentPage = mCurrentPage + 1;
			} else {
				listView.removeFooter();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Loading more is tried only once at least 14 rows are shown; with fewer rows a load-more
		// does nothing.
		if (adapter.getCount() + 1 >= 15) {
			if (mHasMorePage) {
				loadMorePageTask(String.valueOf(mCurrentPage));
			} else {
				listView.removeFooter();
			}
		}
	}

	private class RefreshTask extends AsyncTask<String, Void, CommentListDTO> {

		@Override
		protected CommentListDTO doInBackground(String... params) {
			CommentListDTO res = null;
			try {
				res = app.getApiManager().getCommentReplayList(id,
						mFirstPageNo,
						String.valueOf(15));
			} catch (MessagingException e) {
			}

			return res;
		}

		@Override
		protected void onPostExecute(CommentListDTO res) {

			// Ends the refresh animation before any checks, so it stops even when the request
			// failed or came back empty.
			listView.onRefreshComplete();

			if (null == res || null == res.getResult()
					|| 0 >= res.getResult().getCommentItems().size()) {
				noDataTxt.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				return;
			}

			noDataTxt.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Starts again from page 1, and moves to page 2 only when a full page shows that more
			// pages remain.
			mCurrentPage = 1;

			mHasMorePage = res.getResult().getCommentItems().size() == 15
					&& mCurrentPage != res.getPageInfo().getLastPageNumber();
			if (mHasMorePage) {
				listView.resetFooter();
				mCurrentPage += 1;
				listView.mLoadMoreState = 1;
			}

			// 通过广播获得评论件数
			Intent intent = new Intent(
					"com.welronia.smartestate.intent.INTENT_ACTION_SHOW_COMMENT_NUM");
			intent.putExtra("COMMENT", res.getResult()
					.getTotalNum());
			intent.putExtra("GOOD", res.getResult()
					.getTotalAgreeNum());
			sendBroadcast(intent);

			// Replaces every row with the fresh first page instead of appending to the old list.
			adapter.setDataList(res.getResult().getCommentItems());
		}

	}

	@Override
	public void onRefresh() {
		refreshTask = (RefreshTask) new RefreshTask().execute("");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.comment_detail_replay_list_view);
		listView = (PullRefreshListView) findViewById(R.id.list_refresh);
		listView.setOnLoadMoreListener(this);
		listView.mOpenRefresh = false;
		listView.mLoadMoreState = 1;
		noDataTxt = (TextView) findViewById(R.id.no_data_txt);
		adapter = new ReplayAdapter(this);
		listView.setAdapter(adapter);

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void refreshData(int key) {
	}

}
