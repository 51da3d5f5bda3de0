/*
 * Shows a paged list of questions under three tabs (latest, hottest and the signed-in user's own)
 * and opens a question's detail screen when a row or its answer count is tapped. A tab change, the
 * first load, a result code of 1 and load-more all go through questDataTask, which sets
 * mCurrentPage and starts a DialogListTask. That task fetches pages of 15 and either replaces the
 * adapter's rows (page 1) or appends them. Pull-to-refresh uses RefreshTask instead, which always
 * reloads page 1. Both tasks share orderType, mCurrentPage and mHasMorePage. A separate
 * DialogNumberTask on each resume decides whether the message entry is shown.
 */
package com.welronia.smartestate.android.activity.comments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.ApiPreference;
import com.welronia.smartestate.android.data.dto.Mark;
import com.welronia.smartestate.android.data.dto.QuestionBean;
import com.welronia.smartestate.android.data.dto.QuestionNumberMessageDTO;
import com.welronia.smartestate.android.data.dto.QuestionResultDTO;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.parser.QuestionListParser;
import com.welronia.smartestate.android.preference.MarkPreference;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.MySwipeRefreshListview;
import com.welronia.smartestate.android.view.PullRefreshListView;
import com.welronia.smartestate.android.view.RoundedImageView;
import com.welronia.smartestate.android.view.TabBar;

import java.util.ArrayList;
import java.util.List;

public class DialogicalListAct extends BasicAct implements PullRefreshListView.OnRefreshListener,
		AdapterView.OnItemClickListener, PullRefreshListView.OnLoadMoreListener, View.OnClickListener {
	private static final String TAG_STRING = "DialogicalListAct";
	private MySwipeRefreshListview<QuestionBean> mRefreshListView;

	private DialogListAdapter mDialogListAdapter;
	private PullRefreshListView mListView;
	private Button mTitleRightBtn;
	private ImageView mSearchBtn;
	private ProgressBar mProgressBar;
	private LinearLayout mPullRefreshLoading;
	private RelativeLayout mMsgLayout;
	private TextView mMsgNumber;
	private TabBar mTabBar;
	/**
	 * Kept as a string because it is passed straight into the tasks' string parameters;
	 * questDataTask parses it back to set mCurrentPage.
	 */
	private String mFirstPageNo = "1";
	/**
	 * Indexed like the tabs: 0 sends LAST, 1 sends HOT, and 2 (the user's own questions) sends an
	 * empty order type together with the user id.
	 */
	private String[] orderTypes = { "LAST", "HOT", "" };
	/**
	 * Always assigned an element of orderTypes itself, because questDataTask and onRefresh find
	 * the third tab by reference comparison with orderTypes[2], not by string equality.
	 */
	private String orderType = orderTypes[0];
	private LinearLayout mNodata;
	/**
	 * The page number of the request in flight or next to request; questDataTask sets it from its
	 * argument and DialogListTask advances it after a full page.
	 */
	private int mCurrentPage = 1;
	private User mUser = null;
	/**
	 * Never reassigned in this class, so every list request carries an empty keyword.
	 */
	private String searchKeyword = "";
	/**
	 * The task references are kept only so onDestroy can pass them to cancelAsyncTask.
	 */
	private DialogListTask mDialogListTaskTask;
	private RefreshTask mRefreshTask;
	private DialogNumberTask mDialogNumberTask;
	private String name = "加载中...";

	/**
	 * Starts this screen with a bare intent; nothing is passed in, so the list always opens on the
	 * first tab.
	 */
	public static void actionDialogicalListAct(Context c) {
		Intent intent = new Intent(c, DialogicalListAct.class);
		c.startActivity(intent);
	}

	protected void onCreate() {
	}

	@Override
	protected void initView() {
		LogUtil.i(TAG_STRING, "initView");
		setContentView(R.layout.dialog_main_list_act);
		mRefreshListView = (MySwipeRefreshListview<QuestionBean>) findViewById(R.id.lv_re_listview);

		mListView = (PullRefreshListView) findViewById(R.id.list_refresh);
		mProgressBar = (ProgressBar) findViewById(R.id.dialog_title_progress_bar);
		mPullRefreshLoading = (LinearLayout) findViewById(R.id.pull_refresh_loading);
		mSearchBtn = (ImageView) findViewById(R.id.title_search);
		// The search icon is hidden; search is reached only through onSearchRequested.
		mSearchBtn.setVisibility(View.INVISIBLE);
		mTabBar = (TabBar) findViewById(R.id.title_tab_btn);

		mMsgNumber = (TextView) findViewById(R.id.dialog_main_list_msg);
		mNodata = (LinearLayout) findViewById(R.id.build_comments_nodata_notice);
		mMsgLayout = (RelativeLayout) findViewById(R.id.dialog_sys_msg_layout);
		mMsgLayout.setOnClickListener(this);
		mTitleRightBtn = (Button) findViewById(R.id.title_right);
		mTitleRightBtn.setOnClickListener(this);

		mListView.setOnRefreshListener(this);
		mListView.setOnLoadMoreListener(this);

		mTabBar.setTabTitle(0, "最新");
		mTabBar.setTabTitle(1, "最热");
		mTabBar.setTabTitle(2, "我的");
		// Each tab shows the spinners, stores the matching orderTypes element and requests page 1.
		// The old rows stay visible until that result replaces them.
		mTabBar.setOnTabChangeListener(new TabBar.OnTabChangeListener() {
			@Override
			public void onTabChange(int tabIndex) {
				if (tabIndex == 0) {
					showLoading();
					orderType = orderTypes[0];
					questDataTask(orderType, mFirstPageNo);
				} else if (tabIndex == 1) {
					showLoading();
					orderType = orderTypes[1];
					questDataTask(orderType, mFirstPageNo);
				} else if (tabIndex == 2) {
					showLoading();
					orderType = orderTypes[2];
					questDataTask(orderType, mFirstPageNo);
				}
			}
		});

		// The adapter gets app as its context, which it uses only to build its LayoutInflater.
		mDialogListAdapter = new DialogListAdapter(app);

		mListView.setAdapter(mDialogListAdapter);
		showLoading();
		// The first load uses orderTypes[0], the latest-first order.
		questDataTask(orderType, mFirstPageNo);
		// allow loading further pages
		mListView.mLoadMoreState = 1;
	}

	@Override
	protected void initListener() {
		LogUtil.i(TAG_STRING, "initListener");
	}

	@Override
	protected void initData() {
		LogUtil.i(TAG_STRING, "initData");
	}

	@Override
	protected void refreshData(int pageNum) {
		LogUtil.i(TAG_STRING, "refreshData");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG_STRING, "onResume");
		// Re-read on every resume because the user may have signed in or out in another screen.
		mUser = app.getmUser();
		// The unread count is fetched again on every resume, so the message entry follows changes
		// made elsewhere.
		mDialogNumberTask = (DialogNumberTask) new DialogNumberTask().execute();

		// A signed-out user is put on the first tab, away from the tab that needs a user id.
		if (mUser == null) {
			mTabBar.setCurrentTab(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG_STRING, "onDestroy");
		// mRefreshTask is still null here unless a pull-to-refresh has run.
		cancelAsyncTask(mDialogListTaskTask);
		cancelAsyncTask(mRefreshTask);
		cancelAsyncTask(mDialogNumberTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the message entry and the title button need a signed-in user; without one they open
		// LoginActivity instead of the target screen.
		case R.id.dialog_sys_msg_layout:
			// 系统消息
			mUser = app.getmUser();
			if (mUser == null) {
				LoginActivity.startAction(this);
			} else {
				DialogicaMessagelListAct.actionDialogicaMessagelListAct(this);
			}
			break;
		case R.id.title_right:
			// 发起问题
			mUser = app.getmUser();
			if (mUser == null) {
				LoginActivity.startAction(this);
			} else {
				DialogicalSendAct.actionDialogicalSendAct(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The switch reads resultCode and ignores requestCode. RESULT_OK hides the message entry
		// and stores the dialog mark as off, while code 1 reloads page 1 of the current tab.
		switch (resultCode) {
		case RESULT_OK:
			mMsgLayout.setVisibility(View.GONE);
			notifiyDialogMarkHide();
			break;
		case 1:
			showLoading();
			questDataTask(orderType, mFirstPageNo);
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.i("BasicAct", "onItemClick");
		QuestionBean questionBean = (QuestionBean) parent.getItemAtPosition(position);
		// Passes the bean's fields one by one, so the detail screen receives copies of these
		// values rather than the bean.
		QuestionContentAct.actionQuestionContentAct(this, questionBean.getId(), questionBean.getContent(),
				questionBean.getUserPicUrl(), questionBean.getNickName(), questionBean.getPastTime(),
				questionBean.getUserId());
	}

	/**
	 * A span whose click is forwarded to the wrapped View.OnClickListener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
			new TextPaint().setColor(Color.RED);
			this.updateDrawState(new TextPaint());
		}

		@Override
		public void onClick(View view) {
			mListener.onClick(view);
		}

	}

	/**
	 * Backs the list with an in-memory list of QuestionBean rows that the tasks fill.
	 */
	public class DialogListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		private List<QuestionBean> dataList = new ArrayList<QuestionBean>();

		public DialogListAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Empties the list in place, so getCount drops to 0 and the list view redraws.
		 */
		public void cleanData() {
			dataList.clear();
			notifyDataSetChanged();
		}

		/**
		 * Adopts the caller's list itself, not a copy, so a later addData appends into that same
		 * list object. A null or empty list keeps the old rows.
		 */
		public void initData(List<QuestionBean> list) {
			if (list != null && list.size() > 0) {
				dataList = list;
			}
			notifyDataSetChanged();
		}

		/**
		 * Appends to the current rows; a null or empty page changes nothing but still triggers a
		 * redraw.
		 */
		public void addData(List<QuestionBean> list) {
			if (list != null && list.size() > 0) {
				dataList.addAll(list);
			}
			notifyDataSetChanged();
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
			// The row id is simply the position, so ids shift when rows change.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A holder is built once per inflated row and stored in the view's tag; recycled views
			// reuse it instead of calling findViewById again.
			QuestionListItemView mQuestionListItemView = null;
			final QuestionBean item = dataList.get(position);
			if (convertView == null) {
				mQuestionListItemView = new QuestionListItemView();
				convertView = inflater.inflate(R.layout.dialog_main_list_item, null);
				mQuestionListItemView.userPicImg = (RoundedImageView) convertView.findViewById(R.id.dialog_header_icon);
				mQuestionListItemView.contentTxt = (TextView) convertView
						.findViewById(R.id.dialog_msg_quesiton_content);
				mQuestionListItemView.nameTxt = (TextView) convertView.findViewById(R.id.dialog_name);
				mQuestionListItemView.pastTimeTxt = (TextView) convertView.findViewById(R.id.dialog_time);
				mQuestionListItemView.replayNumTxt = (TextView) convertView.findViewById(R.id.dialog_answer);
				mQuestionListItemView.llRootlLayout = (LinearLayout) convertView
						.findViewById(R.id.dialog_root_main_layout);
				convertView.setTag(mQuestionListItemView);
			} else {
				mQuestionListItemView = (QuestionListItemView) convertView.getTag();
			}

			mQuestionListItemView.contentTxt.setText(item.getContent());
			// A failed avatar load is only logged, and the rest of the row is still filled.
			try {
				ImageLoadUtil.getInstance().load(item.getUserPicUrl(), mQuestionListItemView.userPicImg,
						R.drawable.default_header);
			} catch (Exception e) {
				LogUtil.e("BasicAct", "获取头像地址出错");
			}
			mQuestionListItemView.nameTxt.setText(item.getNickName());
			mQuestionListItemView.pastTimeTxt.setText(item.getPastTime());
			// An empty count or "0" shows the plain answer label; any other value, for example
			// "3", goes through the question_list_replaynum format string.
			if (!StringUtil.isEmpty(item.getReplayNum())) {
				if (!"0".equals(item.getReplayNum())) {
					mQuestionListItemView.replayNumTxt.setText(String.format(
							getString(R.string.question_list_replaynum), item.getReplayNum()));
				} else {
					mQuestionListItemView.replayNumTxt.setText("回答");
				}
			} else {
				mQuestionListItemView.replayNumTxt.setText("回答");
			}
			// Listeners are set on every call because a recycled row would otherwise still open
			// the item it showed before.
			mQuestionListItemView.replayNumTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QuestionContentAct.actionQuestionContentAct(DialogicalListAct.this, item.getId(),
							item.getContent(), item.getUserPicUrl(), item.getNickName(), item.getPastTime(),
							item.getUserId());
				}
			});

			mQuestionListItemView.llRootlLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.i("BasicAct", "llRootlLayout_onClick");
					QuestionContentAct.actionQuestionContentAct(DialogicalListAct.this, item.getId(),
							item.getContent(), item.getUserPicUrl(), item.getNickName(), item.getPastTime(),
							item.getUserId());
				}
			});

			return convertView;
		}

		/**
		 * Wraps the whole string, from 0 to its length, in one Clickable whose click shows a
		 * toast.
		 */
		public SpannableString getClickableSpans(String str) {
			View.OnClickListener l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(DialogicalListAct.this, "Click Success", Toast.LENGTH_SHORT).show();
				}
			};

			SpannableString ss = new SpannableString(str);
			new ForegroundColorSpan(Color.RED);
			int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
			int beginning = 0;
			int end = ss.length();

			ss.setSpan(new Clickable(l), beginning, end, flags);

			return ss;
		}
	}

	/**
	 * Holds the child views of one row; getView fills each field except nickNameTxt.
	 */
	public class QuestionListItemView {
		public ImageView userPicImg;
		public TextView contentTxt;
		public TextView nickNameTxt;
		public TextView nameTxt;
		public TextView pastTimeTxt;
		public TextView replayNumTxt;
		public LinearLayout llRootlLayout;
	}

	@Override
	public boolean onSearchRequested() {
		// Opens the system search with an empty initial query and no app data, and returns true to
		// report the request as handled.
		startSearch("", false, null, false);
		return true;
	}

	/**
	 * Stores a new Mark with only the dialog tag set to false through MarkPreference.
	 */
	private void notifiyDialogMarkHide() {
		Mark mark = new Mark();
		mark.setDialogTag(false);
		MarkPreference.getInstance(this).updateMark(mark);
	}

	/**
	 * Same as notifiyDialogMarkHide but stores the dialog tag as true.
	 */
	private void notifiyDialogMarkShow() {
		Mark mark = new Mark();
		mark.setDialogTag(true);
		MarkPreference.getInstance(this).updateMark(mark);
	}

	/**
	 * Reads the cached list JSON for this endpoint, parses it and shows it as the first page. A
	 * parse failure clears hasCache, while a missing cache leaves the flag unchanged.
	 */
	private void getAroundCacheData() {

		String jsonStr = ApiPreference.getInstance(app).getCache("app/estate/qa/list/", "QUESTION_LIST");
		if (jsonStr != null) {
			try {
				QuestionResultDTO mQuestionResultDTO = new QuestionListParser().parse(jsonStr);
				mDialogListAdapter.initData(mQuestionResultDTO.getResult());
				mListView.onRefreshComplete();
				setHasCache(true);
			} catch (Exception e) {
				setHasCache(false);
			}
		}
	}

	private void questDataTask(String orderType, String firstPage) {
		// Set before the task starts so onPostExecute knows which page it received; a non-numeric
		// page string throws NumberFormatException here.
		mCurrentPage = Integer.parseInt(firstPage);
		if (orderType == (orderTypes[2])) {
			LogUtil.i(TAG_STRING, "我的问答查询");
			// The user's own questions need a signed-in user. Without one, the spinners are
			// hidden, the list is cleared and the login screen opens.
			if (app.getmUser() != null) {
				// DialogListTask reads its parameters by position: page, page size 15, order type,
				// user id, city area.
				mDialogListTaskTask = (DialogListTask) new DialogListTask().execute(firstPage + "",
						String.valueOf(15), orderType, app.getmUser().getUserId(),
						HouseApplication.mCurrentCityArea);
			} else {
				hideLoading();
				LogUtil.i(TAG_STRING, "需要登录: " + (mPullRefreshLoading.getVisibility() == View.VISIBLE));
				mDialogListAdapter.cleanData();
				LoginActivity.startAction(this);
			}
		} else {
			// The latest and hottest tabs send an empty user id.
			mDialogListTaskTask = (DialogListTask) new DialogListTask().execute(firstPage + "",
					String.valueOf(15), orderType, "",
					HouseApplication.mCurrentCityArea);
		}

	}

	/**
	 * True only for page 1 when no cached list is shown; here the result is only logged.
	 */
	private boolean isFirstPage() {
		LogUtil.i("BasicAct", "mCurrentPage: " + mCurrentPage + " hasCache: " + hasCache);
		return ((mCurrentPage == 1) && !hasCache);
	}

	private class DialogListTask extends AsyncTask<String, Void, QuestionResultDTO> {
		@Override
		protected QuestionResultDTO doInBackground(String... params) {
			isFirstPage();
			String currentPage = params[0];
			String pageSize = params[1];
			String orderType = params[2];
			String userId = params[3];
			String city = params[4];
			QuestionResultDTO mQuestionResultDTO = null;
			// A MessagingException is dropped and leaves the result null, which onPostExecute
			// treats as a failed load.
			try {

				mQuestionResultDTO = app.getApiManager().getQuestionList(currentPage, pageSize, orderType, userId,
						city, searchKeyword);
			} catch (MessagingException e) {

			}

			return mQuestionResultDTO;
		}

		@Override
		protected void onPostExecute(QuestionResultDTO result) {
			LogUtil.i(TAG_STRING, "onPostExecute1");
			if (isFirstPage()) {
				LogUtil.i(TAG_STRING, "isFirstPage");
			}
			hideLoading();
			// On failure the no-data notice appears only for page 1; a failed later page just ends
			// the load-more state.
			if (result == null) {
				mListView.onLoadMoreComplete(true);
				if (mCurrentPage == 1) {
					mNodata.setVisibility(View.VISIBLE);
				}
				LogUtil.i(TAG_STRING, "onPostExecute2");
			} else if (result.getResult().size() == 0) {
				LogUtil.i(TAG_STRING, "onPostExecute3: " + mCurrentPage);
				if (mCurrentPage == 1) {
					LogUtil.i(TAG_STRING, "onPostExecute3");
					mDialogListAdapter.cleanData();
					mListView.onRefreshComplete();
					mListView.onLoadMoreComplete(true);
					mNodata.setVisibility(View.VISIBLE);
				}
			} else {
				LogUtil.i(TAG_STRING, "onPostExecute4");
				// A full page of 15 that is not the last page means more pages exist. For example,
				// with a last page of 3, a full page 2 gives true and mCurrentPage becomes 3,
				// while page 3 gives false.
				mHasMorePage = result.getResult().size() == 15
						&& mCurrentPage != result.getPageInfo().getLastPageNumber();
				LogUtil.i(TAG_STRING, "onPostExecute41: " + mListView);
				mListView.onLoadMoreComplete(true);
				LogUtil.i(TAG_STRING, "onPostExecute42");
				// Page 1 replaces the rows, so changing tabs does not mix orders; later pages
				// append.
				if (mCurrentPage == 1) {
					LogUtil.i(TAG_STRING, "onPostExecute43");
					mDialogListAdapter.initData(result.getResult());
				} else {
					LogUtil.i(TAG_STRING, "onPostExecute44");
					mDialogListAdapter.addData(result.getResult());
				}
				if (mHasMorePage) {
					LogUtil.i(TAG_STRING, "onPostExecute45");
					LogUtil.i(TAG_STRING, "onPostExecute46");
					// Moved forward only when another page exists, so onLoadMore asks for the next
					// page and never repeats the last one.
					++mCurrentPage;
				}
				LogUtil.i(TAG_STRING, "onPostExecute47");
				mNodata.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the question-message count that decides whether the message entry in the header is
	 * shown.
	 */
	private class DialogNumberTask extends AsyncTask<String, Void, QuestionNumberMessageDTO> {
		@Override
		protected QuestionNumberMessageDTO doInBackground(String... params) {
			QuestionNumberMessageDTO mMessageDTO = null;
			try {
				mMessageDTO = app.getApiManager().getQuestionMsgNumber();
			} catch (MessagingException e) {

			}
			return mMessageDTO;
		}

		@Override
		protected void onPostExecute(QuestionNumberMessageDTO result) {
			if (result != null) {
				String questionNumber = result.getInfo();
				// info is parsed as an integer, and a non-numeric value throws here. A count above
				// zero shows the message entry. Zero, a negative count or a failed request hides
				// it.
				if (Integer.valueOf(questionNumber) <= 0) {
					mMsgLayout.setVisibility(View.GONE);
				} else {
					mMsgLayout.setVisibility(View.VISIBLE);
				}
			} else {
				mMsgLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles pull-to-refresh with the same request as DialogListTask. It always treats the answer
	 * as page 1, replaces the rows and leaves the spinners alone.
	 */
	private class RefreshTask extends AsyncTask<String, Void, QuestionResultDTO> {
		@Override
		protected QuestionResultDTO doInBackground(String... params) {
			String currentPage = params[0];
			String pageSize = params[1];
			String orderType = params[2];
			String userId = params[3];
			String city = params[4];
			QuestionResultDTO mQuestionResultDTO = null;
			try {
				mQuestionResultDTO = app.getApiManager().getQuestionList(currentPage, pageSize, orderType, userId,
						city, searchKeyword);
			} catch (MessagingException e) {

			}
			return mQuestionResultDTO;
		}

		@Override
		protected void onPostExecute(QuestionResultDTO result) {
			if (result == null) {
				mListView.onRefreshComplete();
				mNodata.setVisibility(View.VISIBLE);
			} else {
				mNodata.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				// Reset whatever page was reached, because the refreshed rows replace everything
				// loaded before.
				mCurrentPage = 1;
				mHasMorePage = result.getResult().size() == 15
						&& mCurrentPage != result.getPageInfo().getLastPageNumber();
				if (mHasMorePage) {
					++mCurrentPage;
					// Load-more is enabled again so paging works after a refresh that restarted at
					// page 1.
					mListView.mLoadMoreState = 1;
				}
				mDialogListAdapter.initData(result.getResult());
			}

		}
	}

	/**
	 * Shows both the title spinner and the in-list loading view; hideLoading hides the same two
	 * views.
	 */
	private void showLoading() {
		LogUtil.i(TAG_STRING, "showLoading1");
		mProgressBar.setVisibility(View.VISIBLE);
		mPullRefreshLoading.setVisibility(View.VISIBLE);
		LogUtil.i(TAG_STRING, "showLoading2");
	}

	private void hideLoading() {
		LogUtil.i(TAG_STRING, "showLoading3: " + mProgressBar + " mPullRefreshLoading: " + mPullRefreshLoading);
		mProgressBar.setVisibility(View.GONE);
		LogUtil.i(TAG_STRING, "showLoading4");
		mPullRefreshLoading.setVisibility(View.GONE);
		LogUtil.i(TAG_STRING, "showLoading5");
	}

	@Override
	public void onRefresh() {
		if (orderType == (orderTypes[2])) {
			if (app.getmUser() != null) {
				mRefreshTask = (RefreshTask) new RefreshTask().execute(mFirstPageNo, "15", orderType, app.getmUser()
						.getUserId(), HouseApplication.mCurrentCityArea);
			} else {
				mDialogListAdapter.cleanData();
				LoginActivity.startAction(this);
			}
		} else {
			mRefreshTask = (RefreshTask) new RefreshTask().execute(mFirstPageNo, "15", orderType, "",
					HouseApplication.mCurrentCityArea);
		}
	}

	@Override
	public void onLoadMore() {
		// Loading more is tried only once the list holds at least 14 rows. For example, 15 rows
		// gives 16 ≥ 15 and continues, while 10 rows does nothing. Without a further page the
		// footer is removed.
		if (mDialogListAdapter.getCount() + 1 >= 15) {
			if (mHasMorePage) {
				questDataTask(orderType, String.valueOf(mCurrentPage));
			} else {
				mListView.removeFooter();
			}
		}
	}
}
