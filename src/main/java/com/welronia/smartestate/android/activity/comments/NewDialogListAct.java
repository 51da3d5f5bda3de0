/*
 * Shows a paged list of questions under three tabs, whose order strings "LAST", "HOT" and "" are
 * sent with each request; the third tab also sends the logged-in user's id. A tab change, swipe
 * refresh or load-more goes through questDataTask, which runs DialogListTask in the background
 * with a page size of 15. Its onPostExecute hands the page to mRefreshListView and shows or hides
 * the no-data notice. The shared fields orderType, mCurrentPage and refreshType carry the current
 * request between these steps, and refreshType decides whether a loading dialog appears and the
 * list jumps to the top. Each onResume starts DialogNumberTask, which shows or hides the message
 * entry, and a registered broadcast also reloads the list.
 */
package com.welronia.smartestate.android.activity.comments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import com.welronia.smartestate.android.base.BaseListAdapter;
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

/**
 * The list-view callbacks onRefresh and onLoadMore have empty bodies; paging goes through the
 * OnMyRefreshListener set on mRefreshListView instead.
 */
public class NewDialogListAct extends BasicAct implements PullRefreshListView.OnRefreshListener,
		AdapterView.OnItemClickListener, PullRefreshListView.OnLoadMoreListener, View.OnClickListener {

	/**
	 * Values of refreshType: a tab change shows the loading dialog and scrolls the new page to the
	 * top, while any other refresh (swipe or load-more) does neither.
	 */
	public static final int TAB_REFRESH_TYPE = 1;
	public static final int OTHER_REFRESH_TYPE = 2;
	private static final String TAG = NewDialogListAct.class.getSimpleName();

	/**
	 * Page number compared against mCurrentPage in isFirstPage.
	 */
	private static final int PAGE_ONE = 1;

	private MySwipeRefreshListview<QuestionBean> mRefreshListView;
	private ImageView mSearchBtn;
	private Button mTitleRightBtn;
	private LinearLayout mNodata;
	private PullRefreshListView mListView;
	private DialogListAdapter mDialogListAdapter;
	private String mFirstPageNo = "1";// 默认第一页
	/**
	 * Indexed by tab position 0, 1, 2; the empty third entry makes questDataTask require a login
	 * and send the user id.
	 */
	private String[] orderTypes = new String[] { "LAST", "HOT", "" };
	private String orderType = orderTypes[0];

	private NewDialogListAdapter mNewDialogListAdapter;

	private DialogListTask mDialogListTaskTask;
	private boolean mHasMorePage;
	/**
	 * Sent as a string page number; tab reloads and the update broadcast reset it to 1, while the
	 * swipe list supplies it on refresh or load-more.
	 */
	private int mCurrentPage = 1;
	private User mUser = null;
	private ProgressBar mProgressBar;
	private LinearLayout mPullRefreshLoading;
	private TabBar mTabBar;
	private TextView mMsgNumber;
	/**
	 * Passed to every list request by both tasks; nothing shown here changes it from empty.
	 */
	private String searchKeyword = "";
	private RelativeLayout mMsgLayout;
	private DialogNumberTask mDialogNumberTask;
	private String name = "加载中...";
	private List<QuestionBean> mDataList;
	/**
	 * Starts as 0, neither refresh type, so the first load from initView shows no dialog and does
	 * not force a scroll to the top.
	 */
	private int refreshType = 0;
	private RefreshTask mRefreshTask;

	/**
	 * Builds an explicit intent for this activity and starts it with the given context, adding no
	 * intent flags.
	 */
	public static void actionDialogicalListAct(Context context) {
		Intent intent = new Intent(context, NewDialogListAct.class);
		context.startActivity(intent);
	}

	protected void onCreate() {

	}

	@Override
	protected void initView() {
		LogUtil.i(TAG, "initView");
		setContentView(R.layout.new_dialog_main_list_act);

		mRefreshListView = (MySwipeRefreshListview) findViewById(R.id.lv_re_listview);

		// The adapter comes from initData, so initData has to run before initView for the list to
		// receive a non-null adapter.
		mRefreshListView.setDataAdapter(null, mNewDialogListAdapter);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converting 0 dip gives 0 px at any density, so the list draws its dividers with zero
		// height.
		int diviHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm);
		mRefreshListView.getListView().setDividerHeight(diviHeight);
		mRefreshListView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						QuestionBean questionBean = (QuestionBean) parent
								.getItemAtPosition(position);
						QuestionContentAct.actionQuestionContentAct(
								NewDialogListAct.this, questionBean.getId(),
								questionBean.getContent(),
								questionBean.getUserPicUrl(),
								questionBean.getNickName(),
								questionBean.getPastTime(),
								questionBean.getUserId());

					}
				});

		// currPage comes from the swipe list, so the same path serves both pull-to-refresh and
		// load-more; OTHER_REFRESH_TYPE keeps the dialog hidden and the scroll position unchanged.
		mRefreshListView
				.setOnMyRefreshListener(new MySwipeRefreshListview.OnMyRefreshListener() {

					@Override
					public void onMyRefresh(int currPage) {
						// 刷新或加载更多操作
						LogUtil.i(TAG, "刷新或加载更多");
						refreshType = OTHER_REFRESH_TYPE;
						mCurrentPage = currPage;
						questDataTask(orderType, mCurrentPage + "");
					}
				});

		mListView = (PullRefreshListView) findViewById(R.id.list_refresh);
		mProgressBar = (ProgressBar) findViewById(R.id.dialog_title_progress_bar);
		mPullRefreshLoading = (LinearLayout) findViewById(R.id.pull_refresh_loading);
		mSearchBtn = (ImageView) findViewById(R.id.title_search);
		mSearchBtn.setVisibility(View.INVISIBLE);

		mTabBar = (TabBar) findViewById(R.id.title_tab_btn);

		mMsgNumber = (TextView) findViewById(R.id.dialog_main_list_msg);

		mNodata = (LinearLayout) findViewById(R.id.build_comments_nodata_notice);

		mMsgLayout = (RelativeLayout) findViewById(R.id.dialog_sys_msg_layout);
		mMsgLayout.setOnClickListener(this);

		mTitleRightBtn = (Button) findViewById(R.id.title_right);
		mTitleRightBtn.setOnClickListener(this);

		// Tab indexes 0 to 2 line up with orderTypes, so the index chosen here selects the order
		// string sent to the server.
		mTabBar.setTabTitle(0, "最新");
		mTabBar.setTabTitle(1, "最热");
		mTabBar.setTabTitle(2, "我的");
		mTabBar.setOnTabChangeListener(new TabBar.OnTabChangeListener() {

			@Override
			public void onTabChange(int tabIndex) {
				// Each branch sets orderType before refreshType and then reloads, so the task
				// reads the new order and shows the dialog; an index outside 0 to 2 is ignored.
				if (tabIndex == 0) {
					LogUtil.i(TAG, "onTabChange 0");
					orderType = orderTypes[0];
					refreshType = TAB_REFRESH_TYPE;
					reLoadData(orderType);
				} else if (tabIndex == 1) {
					orderType = orderTypes[1];
					refreshType = TAB_REFRESH_TYPE;
					reLoadData(orderType);
				} else if (tabIndex == 2) {
					orderType = orderTypes[2];
					refreshType = TAB_REFRESH_TYPE;
					reLoadData(orderType);
				}
			}
		});

		// Registered here and unregistered in onDestroy, so the broadcast is only heard while this
		// activity exists.
		initReceiver();
		// The first request uses "LAST" and page 1.
		questDataTask(orderType, mCurrentPage + "");

	}

	/**
	 * The parameter shadows the field; the callback resets to page 1 and requests the order type
	 * passed in, and when it fires is left to mRefreshListView.
	 */
	private void reLoadData(final String orderType) {
		LogUtil.i(TAG, "当前tab类型： " + orderType);
		mRefreshListView.reLoadData(new MySwipeRefreshListview.OnReloadDataListener() {

			@Override
			public void onReload() {
				mCurrentPage = 1;
				questDataTask(orderType, mCurrentPage + "");
			}
		});

	}

	@Override
	protected void initListener() {
		LogUtil.i(TAG, "initListener");
	}

	@Override
	protected void initData() {
		mNewDialogListAdapter = new NewDialogListAdapter(this);
		LogUtil.i(TAG, "initData");
	}

	@Override
	protected void refreshData(int flag) {
		LogUtil.i(TAG, "refreshData");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume:  " + orderType);
		// The user is read again on each resume, so a login or logout done in another screen is
		// picked up here.
		mUser = app.getmUser();
		// A new count task starts on every resume; only the newest is kept in the field that
		// onDestroy cancels.
		mDialogNumberTask = (DialogNumberTask) new DialogNumberTask().execute();
		if (mUser == null) {
			LogUtil.i(TAG, "onResume 0");
			// A logged-out user left on the third tab, which needs a user id, is moved to the
			// first tab.
			if (orderType.equals(orderTypes[2])) {

				mTabBar.setCurrentTab(0);

			}
		}
	}

	/**
	 * Any non-null intent with the update action triggers a reload; the callback resets the page
	 * and then goes through reLoadData, which asks mRefreshListView to reload once more before the
	 * request is sent.
	 */
	private BroadcastReceiver updateListReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				mRefreshListView
						.reLoadData(new MySwipeRefreshListview.OnReloadDataListener() {

							@Override
							public void onReload() {
								mCurrentPage = 1;
								reLoadData(orderType);
							}
						});
			}
		}
	};

	private void initReceiver() {
		registerReceiver(updateListReceiver, new IntentFilter(
				"com.welronia.smartestate.android.ACTION_UPDATE_QA_LIST"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
		// Stops the background tasks held in these fields before the activity goes away.
		cancelAsyncTask(mDialogListTaskTask);
		cancelAsyncTask(mRefreshTask);
		cancelAsyncTask(mDialogNumberTask);
		if (updateListReceiver != null) {
			unregisterReceiver(updateListReceiver);
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		// Both entries need a logged-in user: without one they open LoginActivity, otherwise the
		// message list or the send screen; the user is re-read on each click.
		switch (v.getId()) {
		case R.id.dialog_sys_msg_layout:
			mUser = app.getmUser();
			if (mUser == null) {
				LoginActivity.startAction(this);
			} else {
				DialogicaMessagelListAct.actionDialogicaMessagelListAct(this);
			}
			break;
		case R.id.title_right:
			mUser = app.getmUser();
			if (mUser == null) {
				LoginActivity.startAction(this);
			} else {
				DialogicalSendAct.actionDialogicalSendAct(this);
			}
			break;
		}
	}

	/**
	 * Activity 返回监听
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked and the requestCode is ignored; code 1 reloads the
		// current tab from page 1, and any other code does nothing.
		switch (resultCode) {

		case 1:
			reLoadData(orderType);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the question detail with the same six QuestionBean fields as the item listener set in
	 * initView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.i(TAG, "onItemClick");
		QuestionBean questionBean = (QuestionBean) parent
				.getItemAtPosition(position);
		QuestionContentAct.actionQuestionContentAct(this,
				questionBean.getId(), questionBean.getContent(),
				questionBean.getUserPicUrl(), questionBean.getNickName(),
				questionBean.getPastTime(), questionBean.getUserId());

	}

	@Override
	public boolean onSearchRequested() {

		// 启动搜索
		startSearch("", false, null, false);

		return true;
	}

	/**
	 * A span that forwards its click to the wrapped listener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {

		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
			new TextPaint().setColor(0xFFFF0000);
			updateDrawState(new TextPaint());
		}

		public void onClick(View v) {
			mListener.onClick(v);
		}
	}

	/**
	 * Plain adapter over its own QuestionBean list; an item's id is simply its position.
	 */
	public class DialogListAdapter extends BaseAdapter {

		private Context mContext;
		private List<QuestionBean> dataList = new ArrayList<QuestionBean>();
		private LayoutInflater inflater;

		public DialogListAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		public void cleanData() {
			dataList.clear();
			notifyDataSetChanged();
		}

		/**
		 * Stores the caller's list itself, so the caller's later changes show through; a null or
		 * empty list keeps the previous rows, but the view is still notified.
		 */
		public void initData(List<QuestionBean> list) {
			if (list != null && list.size() > 0) {
				dataList = list;
			}
			notifyDataSetChanged();
		}

		/**
		 * Appends to the current rows; a null or empty list changes nothing.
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final QuestionBean item = dataList.get(position);
			QuestionListItemView itemView;
			// A fresh row is inflated once and its child views are cached in the tag, so a
			// recycled row skips the findViewById lookups.
			if (convertView == null) {
				itemView = new QuestionListItemView();
				convertView = inflater.inflate(R.layout.dialog_main_list_item,
						null);
				itemView.userPicImg = (RoundedImageView) convertView
						.findViewById(R.id.dialog_header_icon);
				itemView.contentTxt = (TextView) convertView
						.findViewById(R.id.dialog_msg_quesiton_content);
				itemView.nameTxt = (TextView) convertView
						.findViewById(R.id.dialog_name);
				itemView.pastTimeTxt = (TextView) convertView
						.findViewById(R.id.dialog_time);
				itemView.replayNumTxt = (TextView) convertView
						.findViewById(R.id.dialog_answer);
				itemView.llRootlLayout = (LinearLayout) convertView
						.findViewById(R.id.dialog_root_main_layout);

				convertView.setTag(itemView);
			} else {
				itemView = (QuestionListItemView) convertView.getTag();
			}
			itemView.contentTxt.setText(item.getContent());
			try {
				ImageLoadUtil.getInstance().load(item.getUserPicUrl(),
						itemView.userPicImg, R.drawable.default_header);
			} catch (Exception e) {
				LogUtil.e(TAG, "获取头像地址出错");
			}
			itemView.nameTxt.setText(item.getNickName());
			itemView.pastTimeTxt.setText(item.getPastTime());
			// An empty reply count or "0" shows the plain label; any other count, for example "3",
			// is put into the question_list_replaynum format string.
			if (!StringUtil.isEmpty(item.getReplayNum())) {
				if (!"0".equals(item.getReplayNum())) {
					itemView.replayNumTxt.setText(String.format(
							getString(R.string.question_list_replaynum),
							item.getReplayNum()));
				} else {
					itemView.replayNumTxt.setText("回答");
				}
			} else {
				itemView.replayNumTxt.setText("回答");
			}
			// The listeners are set again on each bind, so a recycled row opens the question it
			// now shows and not the one it showed before.
			itemView.replayNumTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					QuestionContentAct.actionQuestionContentAct(
							NewDialogListAct.this, item.getId(),
							item.getContent(), item.getUserPicUrl(),
							item.getNickName(), item.getPastTime(),
							item.getUserId());
				}
			});

			itemView.llRootlLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.i(TAG, "llRootlLayout_onClick");
					QuestionContentAct.actionQuestionContentAct(
							NewDialogListAct.this, item.getId(),
							item.getContent(), item.getUserPicUrl(),
							item.getNickName(), item.getPastTime(),
							item.getUserId());

				}
			});
			return convertView;
		}

		/**
		 * The span covers the whole text, so a 4-character name is spanned from 0 to 4;
		 * EXCLUSIVE_EXCLUSIVE means text inserted at either edge is left outside it.
		 */
		public SpannableString getClickableSpans(String buildName) {
			View.OnClickListener l = new View.OnClickListener() {

				public void onClick(View v) {
					Toast.makeText(NewDialogListAct.this,
							"Click Success", Toast.LENGTH_SHORT)
							.show();
				}
			};
			SpannableString spanableInfo = new SpannableString(buildName);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF0000);
			int start = 0;
			int end = spanableInfo.length();
			spanableInfo.setSpan(new Clickable(l), start, end,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spanableInfo;
		}

	}

	/**
	 * Row view holder shared by both adapters and stored as the row's tag.
	 */
	public class QuestionListItemView {

		public ImageView userPicImg;
		public TextView contentTxt;
		public TextView nickNameTxt;
		public TextView pastTimeTxt;
		public TextView replayNumTxt;
		public LinearLayout llRootlLayout;
		public TextView nameTxt;

	}

	/**
	 * Expects five parameters in order: page number, page size, order type, user id and city.
	 */
	private class DialogListTask extends
			AsyncTask<String, Void, QuestionResultDTO> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (refreshType == TAB_REFRESH_TYPE) {
				showLoadingDialog("");
			}

		}

		@Override
		protected QuestionResultDTO doInBackground(String... params) {
			String currentPage = params[0];
			String pageSize = params[1];
			String orderType = params[2];
			String userId = params[3];
			String city = params[4];
			QuestionResultDTO dto = null;
			// A MessagingException leaves dto null, and onPostExecute then shows the no-data
			// notice.
			try {
				dto = app.getApiManager().getQuestionList(currentPage,
						pageSize, orderType, userId, city, searchKeyword);
			} catch (MessagingException e) {

			}
			return dto;
		}

		@Override
		protected void onPostExecute(QuestionResultDTO result) {
			if (refreshType == TAB_REFRESH_TYPE) {
				dismissNewDialog();
			}
			// The separate pull-refresh list is hidden after every load; rows are shown by
			// mRefreshListView.
			mListView.setVisibility(View.GONE);
			if (null != result) {
				mDataList = result.getResult();
				LogUtil.i(TAG, "获取的数据>>>>>>>>>>>>: "
						+ (mDataList == null ? 0 : mDataList.size()));
				// Called with the page's list, which may be null, and its page info, whether or
				// not the list is empty.
				mRefreshListView.onFinishLoading(mDataList,
						result.getPageInfo());
				// With a null list the notice is left as it was; an empty list shows it. For
				// example, switching to "HOT" and getting 15 rows dismisses the dialog, scrolls to
				// row 0 and hides the notice.
				if (mDataList != null) {
					if (mDataList.size() <= 0) {
						setViewState(false);
					} else {
						if (refreshType == TAB_REFRESH_TYPE) {
							mRefreshListView.getListView().setSelection(0);
						}
						setViewState(true);
					}
				}
			} else {
				setViewState(false);
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the message count that decides whether the message entry is visible; it takes no
	 * parameters.
	 */
	private class DialogNumberTask extends
			AsyncTask<String, Void, QuestionNumberMessageDTO> {

		@Override
		protected QuestionNumberMessageDTO doInBackground(String... params) {
			QuestionNumberMessageDTO dto = null;
			try {
				dto = app.getApiManager().getQuestionMsgNumber();
			} catch (MessagingException e) {

			}
			return dto;
		}

		@Override
		protected void onPostExecute(QuestionNumberMessageDTO result) {

			if (null != result) {
				String questionNumber = result.getInfo();
				// info must parse as a decimal integer, otherwise Integer.valueOf throws. A count
				// of zero or less hides the message entry, and so does a null result. A positive
				// count shows the entry.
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
	 * Saves a new Mark with only the dialog flag set to false through MarkPreference.
	 */
	private void notifiyDialogMarkHide() {
		Mark mark = new Mark();
		mark.setDialogTag(false);
		MarkPreference.getInstance(this).updateMark(mark);
	}

	/**
	 * Same as notifiyDialogMarkHide, but with the dialog flag set to true.
	 */
	private void notifiyDialogMarkShow() {
		Mark mark = new Mark();
		mark.setDialogTag(true);
		MarkPreference.getInstance(this).updateMark(mark);
	}

	/**
	 * Reads the cached list JSON stored under this url and key, parses it and shows its rows; a
	 * parse failure marks the cache as absent, and no cached JSON leaves hasCache as it was.
	 */
	private void getAroundCacheData() {
		final String key = "QUESTION_LIST";
		final String url = "app/estate/qa/list/";

		String json = ApiPreference.getInstance(app).getCache(url, key);
		if (json != null) {
			try {
				QuestionListParser mQuestionListParser = new QuestionListParser();
				QuestionResultDTO mQuestionResultDTO = mQuestionListParser
						.parse(json);
				mDialogListAdapter.initData(mQuestionResultDTO.getResult());
				mListView.onRefreshComplete();

				setHasCache(true);
			} catch (Exception e) {
				setHasCache(false);
			}
		}
	}

	// 提问列表
	private void questDataTask(String orderType, String pageNo) {
		// The third tab sends the user id and needs a login; without a user it opens LoginActivity
		// and sends no request. The other tabs send an empty user id. The page size is always 15,
		// and each call replaces the task that onDestroy cancels.
		if (orderType == orderTypes[2]) {
			if (app.getmUser() != null) {
				mDialogListTaskTask = (DialogListTask) new DialogListTask()
						.execute(pageNo, String.valueOf(15),
								orderType, app.getmUser().getUserId(),
								HouseApplication.mCurrentCityArea);
			} else {
				LoginActivity.startAction(this);
			}
		} else {
			mDialogListTaskTask = (DialogListTask) new DialogListTask()
					.execute(pageNo, String.valueOf(15),
							orderType, "", HouseApplication.mCurrentCityArea);
		}

	}

	/**
	 * True only on page 1 with no cache, so page 1 with hasCache set returns false.
	 */
	private boolean isFirstPage() {
		LogUtil.i(TAG, "mCurrentPage: " + mCurrentPage + " hasCache: "
				+ hasCache);
		return mCurrentPage == PAGE_ONE && !hasCache;
	}

	/**
	 * The progress bar and the pull-refresh loading row are always shown and hidden together.
	 */
	private void showLoading() {
		LogUtil.i(TAG, "showLoading1");
		mProgressBar.setVisibility(View.VISIBLE);
		mPullRefreshLoading.setVisibility(View.VISIBLE);
		LogUtil.i(TAG, "showLoading2");
	}

	private void hideLoading() {
		LogUtil.i(TAG, "showLoading3: " + mProgressBar
				+ " mPullRefreshLoading: " + mPullRefreshLoading);
		mProgressBar.setVisibility(View.GONE);
		LogUtil.i(TAG, "showLoading4");
		mPullRefreshLoading.setVisibility(View.GONE);
		LogUtil.i(TAG, "showLoading5");
	}

	/**
	 * true hides the no-data notice, false shows it.
	 */
	private void setViewState(boolean tag) {
		if (tag) {
			mNodata.setVisibility(View.GONE);
		} else {
			mNodata.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds rows the same way as DialogListAdapter but keeps its items in BaseListAdapter; this is
	 * the adapter given to mRefreshListView.
	 */
	class NewDialogListAdapter extends BaseListAdapter<QuestionBean> {

		public NewDialogListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final QuestionBean item = getItem(position);
			QuestionListItemView itemView;
			if (convertView == null) {
				itemView = new QuestionListItemView();
				// Inflated through the activity's inflate helper instead of a LayoutInflater
				// field.
				convertView = NewDialogListAct.this.inflate(R.layout.dialog_main_list_item);
				itemView.userPicImg = (RoundedImageView) convertView
						.findViewById(R.id.dialog_header_icon);
				itemView.contentTxt = (TextView) convertView
						.findViewById(R.id.dialog_msg_quesiton_content);
				itemView.nameTxt = (TextView) convertView
						.findViewById(R.id.dialog_name);
				itemView.pastTimeTxt = (TextView) convertView
						.findViewById(R.id.dialog_time);
				itemView.replayNumTxt = (TextView) convertView
						.findViewById(R.id.dialog_answer);
				itemView.llRootlLayout = (LinearLayout) convertView
						.findViewById(R.id.dialog_root_main_layout);

				convertView.setTag(itemView);
			} else {
				itemView = (QuestionListItemView) convertView.getTag();
			}
			itemView.contentTxt.setText(item.getContent());
			try {
				ImageLoadUtil.getInstance().load(item.getUserPicUrl(),
						itemView.userPicImg, R.drawable.default_header);
			} catch (Exception e) {
				LogUtil.e(NewDialogListAct.TAG, "获取头像地址出错");
			}
			itemView.nameTxt.setText(item.getNickName());
			itemView.pastTimeTxt.setText(item.getPastTime());
			if (!StringUtil.isEmpty(item.getReplayNum())) {
				if (!"0".equals(item.getReplayNum())) {
					itemView.replayNumTxt.setText(String.format(
							NewDialogListAct.this.getString(R.string.question_list_replaynum),
							item.getReplayNum()));
				} else {
					itemView.replayNumTxt.setText("回答");
				}
			} else {
				itemView.replayNumTxt.setText("回答");
			}
			itemView.replayNumTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					QuestionContentAct.actionQuestionContentAct(
							NewDialogListAct.this, item.getId(),
							item.getContent(), item.getUserPicUrl(),
							item.getNickName(), item.getPastTime(),
							item.getUserId());
				}
			});

			itemView.llRootlLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.i(NewDialogListAct.TAG, "llRootlLayout_onClick");
					QuestionContentAct.actionQuestionContentAct(
							NewDialogListAct.this, item.getId(),
							item.getContent(), item.getUserPicUrl(),
							item.getNickName(), item.getPastTime(),
							item.getUserId());

				}
			});
			return convertView;
		}

	}

	/**
	 * Sends the same request as DialogListTask with the same five parameters, but shows no dialog
	 * and fills mDialogListAdapter and mListView instead.
	 */
	private class RefreshTask extends
			AsyncTask<String, Void, QuestionResultDTO> {

		@Override
		protected QuestionResultDTO doInBackground(String... params) {
			String currentPage = params[0];
			String pageSize = params[1];
			String orderType = params[2];
			String userId = params[3];
			String city = params[4];
			QuestionResultDTO dto = null;
			try {
				dto = app.getApiManager().getQuestionList(currentPage,
						pageSize, orderType, userId, city, searchKeyword);
			} catch (MessagingException e) {

			}
			return dto;
		}

		@Override
		protected void onPostExecute(QuestionResultDTO result) {
			// A null result (for example after a MessagingException) only shows the no-data notice
			// and keeps the current rows.
			if (result == null) {
				setViewState(false);
			} else {
				setViewState(true);
				mListView.onRefreshComplete();
				mCurrentPage = 1;
				// More pages exist only if a full page of 15 came back and page 1 is not the last:
				// 15 rows with a last page of 3 gives true and moves to page 2, while 12 rows, or
				// a last page of 1, leaves page 1.
				mHasMorePage = result.getResult().size() == 15
						&& mCurrentPage != result.getPageInfo()
								.getLastPageNumber();
				if (mHasMorePage) {
					mCurrentPage++;
					mListView.mLoadMoreState = 1;
				}
				mDialogListAdapter.initData(result.getResult());
			}
		}

	}
}
