/*
 * Displays one user's questions in a sticky-header list and opens a question when its row is
 * tapped. The static launcher puts the display name and user id into the intent. onCreate reads
 * them, titles the screen with the name, attaches an adapter and starts DialogListTask. The task
 * fetches one page of questions in the background and hands any non-null result to the adapter on
 * the UI thread. The list's empty view stays visible until rows arrive.
 */
package com.welronia.smartestate.android.activity.comments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.QuestionBean;
import com.welronia.smartestate.android.data.dto.QuestionResultDTO;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.view.TabBar;
import com.welronia.smartestate.android.view.TitleBar;
import com.welronia.smartestate.android.view.sticklisheaders.StickyListHeadersListView;

public class DialogicalQuesionListAct extends BasicAct implements AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnHeaderClickListener, View.OnClickListener {

	private StickyListHeadersListView mStickyList;
	private QuestionBaseAdapter mAdapter;
	private int mCurrentPage = 1;
	/**
	 * Sent as the page number of the single request made in onCreate.
	 */
	private String mFirstPageNo = "1";
	private TabBar mTabBar;
	private View mFooterContainer;
	private LayoutInflater inflater;
	private boolean mHasMorePage;
	/**
	 * Passed as the search filter on every list request; nothing in this class changes it from
	 * empty.
	 */
	private String searchKey = "";
	private ImageButton mSearchBtn;

	private DialogListTask mDialogListTaskTask;

	/**
	 * The "name" and "userId" extras set here are the keys onCreate reads back.
	 */
	public static void actionDialogicalQuesionListAct(Context context,
			String name, String id) {
		Intent intent = new Intent(context, DialogicalQuesionListAct.class);
		intent.putExtra("name", name);
		intent.putExtra("userId", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_question_list_act);
		inflater = LayoutInflater.from(this);
		String name = getIntent().getStringExtra("name");
		String userId = getIntent().getStringExtra("userId");
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mTitleBar.setTitle(String.format(
				getString(R.string.question_question_dialog_title), name));

		mStickyList = (StickyListHeadersListView) findViewById(R.id.list);
		mStickyList.setOnItemClickListener(this);
		mStickyList.setOnHeaderClickListener(this);

		mAdapter = new QuestionBaseAdapter(this);

		mStickyList.setEmptyView(findViewById(R.id.empty));

		mStickyList.setAdapter(mAdapter);

		// The argument order is fixed: doInBackground reads page, page size, order type, user id
		// and city by index 0 to 4.
		mDialogListTaskTask = (DialogListTask) new DialogListTask().execute(
				mFirstPageNo, "50", "LAST", userId,
				HouseApplication.mCurrentCityArea);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
	}

	@Override
	public void onItemClick(AdapterView<?> l, View view, int position, long id) {
		// The position indexes the adapter's dataList directly, so the list must not have header
		// rows that shift positions.
		QuestionBean question = mAdapter.dataList.get(position);
		QuestionContentAct.actionQuestionContentAct(this, question.getId(),
				question.getContent(), question.getUserPicUrl(),
				question.getNickName(), question.getPastTime(),
				question.getUserId());

	}

	@Override
	public void onClick(View v) {
		// Only a view whose id is title_img_left closes the screen; clicks on any other view are
		// ignored.
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * True only while on page 1 and when the inherited hasCache flag is false.
	 */
	private boolean isFirstPage() {
		return mCurrentPage == 1 && !hasCache;
	}

	@Override
	protected void refreshData(int reloadType) {

	}

	private class DialogListTask extends
			AsyncTask<String, Void, QuestionResultDTO> {
		@Override
		protected QuestionResultDTO doInBackground(String... params) {
			QuestionResultDTO result = null;
			String currentPage = params[0];
			String pageSize = params[1];
			String orderType = params[2];
			String userId = params[3];
			String city = params[4];
			try {
				// A MessagingException is dropped here, so a failed request returns null.
				result = app.getApiManager().getQuestionList(currentPage,
						pageSize, orderType, userId, city, searchKey);
			} catch (MessagingException e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(QuestionResultDTO result) {
			// A null result skips initData, so the adapter keeps whatever rows it already had.
			if (result != null) {
				mAdapter.initData(result.getResult());
			}
		}

	}

}
