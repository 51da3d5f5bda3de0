/*
 * Shows one building's comments in a pull-to-refresh list and lets the user page through them,
 * post a comment, toggle the building's favourite state and call or consult from the title bar.
 * Launch extras are read in initData, which also creates the adapter over mBean1s; initView then
 * attaches that adapter, so initData must run before initView. onResume calls onRefresh, so the
 * list reloads from page 1 every time the screen comes back to the front. HouseCommentListTask
 * fetches pages off the main thread and merges them into mBean1s, while HouseCollectTask flips
 * isAttation, redraws the title icons and broadcasts the new state.
 */
package com.welronia.smartestate.android.activity.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.BuildCommentListBean1;
import com.welronia.smartestate.android.data.dto.BuildCommentListBean2;
import com.welronia.smartestate.android.data.dto.CommentItemData;
import com.welronia.smartestate.android.data.dto.Result;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.AbOnListViewListener;
import com.welronia.smartestate.android.view.AbPullListView;
import com.welronia.smartestate.android.view.RoundedImageView;
import com.welronia.smartestate.android.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as listener for list item clicks and for the pull list's refresh and load-more gestures;
 * plain view clicks arrive through onClick, wired up in initListener.
 */
public class HouseBuildCommentListActivity extends BasicAct implements
		AdapterView.OnItemClickListener, AbOnListViewListener {

	private static final String TAG = "HouseBuildCommentListActivity";
	private AbPullListView mAbPullListView;
	private TextView tvNodataNotice;
	/**
	 * 评论按钮
	 */
	private LinearLayout llCommentsLayout;
	private BuildCommentsAdapter mCommentsAdapter;
	private CommentItemData mCommentItemData;
	/**
	 * Backing list shared by reference with mCommentsAdapter; the list task mutates it in place
	 * and then calls notifyDataSetChanged so the rows follow.
	 */
	private ArrayList<BuildCommentListBean1> mBean1s;
	private String mBuildId;
	// 刷新状态：1 下拉刷新，2 上拉加载
	private int mFreshState = 1;
	// 请求数据为第几页
	private int mCurrentPage = 1;

	private HouseCommentListTask mCommentListTask;
	private HouseCollectTask mHouseCollectTask;

	private User mUser;
	// 电话号码
	private String mSellPhone;
	// 收藏状态
	private boolean isAttation;
	// 楼盘类型
	private String mBuildType;
	// 合同地址
	private String contractUrl;

	// 直接传递上下文到下一个Activity中
	public static void actionActionToHouseBuildCommentAct(Context context,
			boolean attation, String mbuildId, String sellPhone, String buildType,String contUrl) {
		// The extra keys written here must match the ones read in initData; the favourite flag
		// sets the first title icon and the build type chooses between the consult and phone
		// buttons.
		Intent mintent = new Intent(context, HouseBuildCommentListActivity.class);
		mintent.putExtra("HOUSE_COLLECTION_STATE", attation);
		mintent.putExtra("HOUSE_BUILD_ID", mbuildId);
		mintent.putExtra("HOUSE_SELL_PHONE", sellPhone);
		mintent.putExtra("HOUSE_BUILD_TYPE", buildType);
		mintent.putExtra("HOUSE_CONTRACT_URL", contUrl);
		context.startActivity(mintent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onRefresh();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.house_build_comments_list_layout);
		tvNodataNotice = (TextView) findViewById(R.id.build_comments_nodata_notice);
		llCommentsLayout = (LinearLayout) findViewById(R.id.top_comments_btn_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mAbPullListView = (AbPullListView) findViewById(R.id.build_comments_list);
		// Header and footer are made transparent so the layout background shows through while
		// pulling.
		mAbPullListView.getFooter().setBackgroundColor(Color.TRANSPARENT);
		mAbPullListView.getHeader().setBackgroundColor(Color.TRANSPARENT);
		// mCommentsAdapter must already exist at this point; it is created in initData.
		mAbPullListView.setAdapter(mCommentsAdapter);
		// Sets the favourite and right-left icons from the launch extras before any network call
		// has returned.
		updateTitleState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.build_comments_nodata_notice:
			// 刷新当前界面
			onRefresh();
			break;
		// This title button opens the comment screen without a login check, whereas the bottom
		// comment button below first reads app.getmUser and sends a logged-out user to login
		// instead.
		case R.id.title_right:
			// 评论按钮
			SendBuildHouseCommentsActivity.actionToSendBuilCommentsAct(this,
					mBuildId);
			break;
		case R.id.top_comments_btn_layout:
			// 评论按钮
			mUser = app.getmUser();
			if (mUser == null) {
				LoginActivity.startAction(this);
				break;
			}
			SendBuildHouseCommentsActivity.actionToSendBuilCommentsAct(this,
					mBuildId);
			break;
		case R.id.title_img_left:
		case R.id.title_left:
			// 返回按钮
			finish();
			break;
		case R.id.title_img_right:
			// 收藏按钮
			hideBuildHouse();
			break;
		case R.id.title_img_right_left:
			// 合同楼盘为咨询按钮，其他为电话按钮
			if("CONTRACT".equals(mBuildType)){
				CooperationHouseBuildActivity.actionToCooperAct(this, contractUrl, "咨询", "", false, null, 2);
			}else{
				AndroidUtil.callPhone(this, mSellPhone);
			}
			break;
		}
	}

	@Override
	protected void initListener() {
		mAbPullListView.setAbOnListViewListener(this);
		mAbPullListView.setOnItemClickListener(this);
		tvNodataNotice.setOnClickListener(this);
		mTitleBar.setOnClickListener(this);
		llCommentsLayout.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		mIntent = getIntent();
		// Without an intent, mBuildId and the other strings stay null and isAttation keeps its
		// default of false.
		if (mIntent != null) {
			mBuildId = mIntent.getStringExtra("HOUSE_BUILD_ID");
			mSellPhone = mIntent.getStringExtra("HOUSE_SELL_PHONE");
			isAttation = mIntent.getBooleanExtra(
					"HOUSE_COLLECTION_STATE", false);
			mBuildType = mIntent.getStringExtra("HOUSE_BUILD_TYPE");
			contractUrl = mIntent.getStringExtra("HOUSE_CONTRACT_URL");
		}
		LogUtil.i(TAG, "楼盘ID: " + mBuildId);
		// 创建item对象
		mCommentItemData = new CommentItemData();

		getResources().getDrawable(R.drawable.default_header);

		mBean1s = new ArrayList<BuildCommentListBean1>();
		// The adapter receives this same list instance, so later clear and add calls on mBean1s
		// appear after notifyDataSetChanged.
		mCommentsAdapter = new BuildCommentsAdapter(this, mBean1s);
	}

	private void loadData() {
		getBuildCommentsTask();
	}

	/**
	 * 获取点评列表
	 * */
	public void getBuildCommentsTask() {
		// Parameters are building id, page number (the page after the last one shown for a
		// load-more) and page size 15, in that order. The task is kept so onDestroy can cancel it.
		mCommentListTask = (HouseCommentListTask) new HouseCommentListTask()
				.execute(mBuildId, (mFreshState == 2 ? mCurrentPage + 1 : mCurrentPage) + "",
						"15");
	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * 列表的点击事件
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.i(TAG, "onItemClick");
		// Copies the clicked comment's fields into the single reused mCommentItemData; point and
		// goodNum get fixed strings rather than values from the bean.
		BuildCommentListBean1 mBuildCommentListBean1 = (BuildCommentListBean1) parent
				.getItemAtPosition(position);
		// 评论内容
		mCommentItemData.content = mBuildCommentListBean1.getContent();
		// 用户名
		mCommentItemData.username = mBuildCommentListBean1.getNickName();
		// 头像url
		mCommentItemData.userhead = mBuildCommentListBean1.getUserPicUrl();
		// 评论ID
		mCommentItemData.id = mBuildCommentListBean1.getId();
		// 用户ID
		mCommentItemData.userId = mBuildCommentListBean1.getUserId();
		mCommentItemData.replayNum = mBuildCommentListBean1.getReplayNum();
		mCommentItemData.time = mBuildCommentListBean1.getPastTime();
		mCommentItemData.point = "100";
		mCommentItemData.goodNum = "1000";
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and refresh mode, so getBuildCommentsTask asks for page 1 and
		// onPostExecute replaces rows instead of appending.
		mCurrentPage = 1;
		mFreshState = 1;
		getBuildCommentsTask();
	}

	@Override
	public void onLoadMore() {
		// Leaves mCurrentPage at the last merged page; the request asks for mCurrentPage + 1 and
		// the counter advances only when a non-empty page arrives. Example: with page 2 shown,
		// load-more asks for 3; if that fails, the next attempt asks for 3 again.
		mFreshState = 2;
		getBuildCommentsTask();
	}

	private class HouseCommentListTask extends
			AsyncTask<String, Void, BuildCommentListBean2> {
		/**
		 * Set only when the API call throws MessagingException; a null result without an exception
		 * leaves it null, so no toast appears.
		 */
		String errorString;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BuildCommentListBean2 doInBackground(String... params) {
			BuildCommentListBean2 mBuildCommentListBean2 = null;
			try {
				mBuildCommentListBean2 = app.getApiManager()
						.getCommentListInBuildDetail(params[0], params[1],
								params[2]);
			} catch (MessagingException e) {
				// The exception is caught and null is returned, which onPostExecute handles as a
				// failure.
				errorString = e.getMessage();
			}
			return mBuildCommentListBean2;
		}

		@Override
		protected void onPostExecute(BuildCommentListBean2 result) {
			// Success needs a non-null result whose result code is "0"; anything else goes to the
			// failure branch.
			if (result != null
					&& "0".equals(result.getResultCode())) {
				// 请求成功
				ArrayList<BuildCommentListBean1> mCommentListBean1s = result
						.getInfo().getResult();
				switch (mFreshState) {
				case 1:
					// 下拉刷新
					LogUtil.i(TAG, "下拉刷新");
					// A non-empty page replaces all rows; an empty first page shows the no-data
					// notice in place of the list.
					if (mCommentListBean1s != null
							&& mCommentListBean1s.size() > 0) {

						mBean1s.clear();
						for (BuildCommentListBean1 bean1 : mCommentListBean1s) {
							mBean1s.add(bean1);
						}

						setViewState(true);
					} else {
						// 无相关数据
						setViewState(false);
					}
					mCommentsAdapter.notifyDataSetChanged();
					mAbPullListView.stopRefresh();
					break;
				case 2:
					// 上拉加载
					LogUtil.i(TAG, "上拉加载");

					// Example: total 30 with 30 rows already shown gives the all-loaded toast and
					// nothing is appended, even if this response carried rows.
					int totalCount = result.getInfo().getPageInfo().getTotal();
					if (totalCount <= mBean1s.size()) {
						Toast.makeText(HouseBuildCommentListActivity.this,
								"点评已全部加载", Toast.LENGTH_SHORT).show();
					} else if (mCommentListBean1s != null
							&& mCommentListBean1s.size() > 0) {
						mBean1s.addAll(mCommentListBean1s);
						mCommentsAdapter.notifyDataSetChanged();
						// Advancing only here keeps mCurrentPage equal to the last page actually
						// merged into mBean1s.
						mCurrentPage++;
					}
					// Ends the footer's loading state whatever happened in this branch.
					mAbPullListView.stopLoadMore();
					break;
				default:
					LogUtil.i(TAG, "状态错误");
					break;
				}
			} else {
				// A failed refresh, including a non-zero result code, hides the list, empties the
				// backing data and goes back to page 1; a failed load-more keeps the rows shown.
				// A toast appears only when an exception message exists.
				if (mFreshState == 2) {
					mAbPullListView.stopLoadMore();
				} else {
					setViewState(false);
					// 请求失败
					mBean1s.clear();
					mCurrentPage = 1;
					mAbPullListView.stopRefresh();
				}
				if (!StringUtil.isEmpty(errorString)) {
					Toast.makeText(HouseBuildCommentListActivity.this,
							errorString, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 设置是否有数据
	 * */
	private void setViewState(boolean pIsData) {
		// Exactly one of the list and the notice is visible; the notice is clickable and retries
		// through onRefresh.
		if (pIsData) {
			// 显示mAbPullListView
			mAbPullListView.setVisibility(View.VISIBLE);
			tvNodataNotice.setVisibility(View.GONE);
		} else {
			// 显示无数据提示
			mAbPullListView.setVisibility(View.GONE);
			tvNodataNotice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 楼盘收藏
	 * */
	private void hideBuildHouse() {
		// Reads the current user on every tap, so a login done after the screen opened is picked
		// up.
		mUser = app.getmUser();
		if (mUser == null) {
			LoginActivity.startAction(this);
		} else {
			// 如果已登录
			hideBuildHouseTask();
		}
	}

	/**
	 * Sends the target state as a string, "false" to remove when currently favourited and "true"
	 * to add otherwise; isAttation itself changes only after the server confirms in
	 * HouseCollectTask.
	 */
	private void hideBuildHouseTask() {
		/*
		 * 1.收藏楼盘 2.取消收藏
		 */
		if (isAttation) {
			// 收藏 -> 取消收藏
			mHouseCollectTask = (HouseCollectTask) new HouseCollectTask()
					.execute(mBuildId, "false");

		} else {
			// 取消收藏 -> 收藏
			mHouseCollectTask = (HouseCollectTask) new HouseCollectTask()
					.execute(mBuildId, "true");
		}
	}

	class HouseCollectTask extends
			AsyncTask<String, Void, Result> {
		String errorStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog shown here is dismissed first thing in onPostExecute, on success
			// and failure alike.
			showLoadingDialog("");
		}

		@Override
		protected Result doInBackground(String... params) {
			Result mResult = null;
			try {
				mResult = app.getApiManager().attentionHouse(params[0],
						params[1]);
			} catch (MessagingException e) {
				errorStr = e.getMessage();
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissNewDialog();
			if (result != null
					&& "0"
							.equals(result.getResultCode())) {
				// Only a confirmed result code "0" flips the local flag, so the icon never shows a
				// state the server rejected.
				if (isAttation) {
					// 有收藏 -> 无收藏
					isAttation = false;
					Toast.makeText(HouseBuildCommentListActivity.this, "取消成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// 无收藏 -> 有收藏
					Toast.makeText(HouseBuildCommentListActivity.this, "收藏成功",
							Toast.LENGTH_SHORT).show();
					isAttation = true;
				}
				updateTitleState();
				// Receivers registered for this action get the new state in the collectionState
				// extra.
				sendBroadCastTitle(isAttation);
			} else {
				if (!StringUtil.isEmpty(errorStr))
					Toast.makeText(HouseBuildCommentListActivity.this,
							errorStr, Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	private void sendBroadCastTitle(boolean state) {
		Intent uIntent = new Intent(
				"com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE");
		uIntent.putExtra("collectionState", state);
		this.sendBroadcast(uIntent);
	}

	/**
	 * Right icon mirrors isAttation; the right-left icon is the consult one for "CONTRACT" and the
	 * phone one otherwise, matching the branch taken in onClick for title_img_right_left.
	 */
	private void updateTitleState() {
		if (isAttation) {
			// 有收藏
			mTitleBar.setRightIcon(getResources().getDrawable(
					R.drawable.favourite));
		} else {
			// 无收藏
			mTitleBar.setRightIcon(getResources().getDrawable(
					R.drawable.favourite_nol));
		}
		// 合同楼盘显示咨询图标，其他显示电话图标
		if ("CONTRACT".equals(mBuildType)) {
			mTitleBar.setRightLeftIcon(getResources().getDrawable(
					R.drawable.contact_title_label_selector));
		} else {
			mTitleBar.setRightLeftIcon(getResources().getDrawable(
					R.drawable.callphone_title_label_selector));
		}
	}

	/**
	 * 楼盘评论列表
	 * 
	 * */
	public class BuildCommentsAdapter extends BaseAdapter {
		private Context mContext;
		private List<BuildCommentListBean1> dataList;
		private LayoutInflater inflater;

		public BuildCommentsAdapter(Context context,
				List<BuildCommentListBean1> dataList) {
			this.mContext = context;
			// Keeps the caller's list by reference, so the activity's changes to mBean1s are what
			// getCount and getView read.
			this.dataList = dataList;
			inflater = LayoutInflater.from(mContext);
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
			// The item id is simply the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HolderView mHolderView;
			// Inflates a row only when no recycled view is offered and caches its child views in a
			// HolderView tag; recycled rows reuse that tag instead of searching for views again.
			if (convertView == null) {
				mHolderView = new HolderView();
				convertView = inflater.inflate(
						R.layout.build_comments_item_layout, null);
				mHolderView.ivPhoto = (RoundedImageView) convertView
						.findViewById(R.id.building_comments_photo);
				mHolderView.tvNameTextView = (TextView) convertView
						.findViewById(R.id.building_comments_name);
				mHolderView.tvTimeTextView = (TextView) convertView
						.findViewById(R.id.building_comments_time);
				mHolderView.tvCMcountTextView = (TextView) convertView
						.findViewById(R.id.building_comments_count);
				mHolderView.tvContenTextView = (TextView) convertView
						.findViewById(R.id.building_comments_content);
				mHolderView.llItemLayout = (LinearLayout) convertView
						.findViewById(R.id.comments_item_layout);
				convertView.setTag(mHolderView);
			} else {
				mHolderView = (HolderView) convertView.getTag();
			}
			// 用户头像
			try {
				// Image load errors are caught and logged so one bad avatar URL does not stop the
				// rest of the row from binding.
				ImageLoadUtil.getInstance().load(
						dataList.get(position).getUserPicUrl(),
						mHolderView.ivPhoto);
			} catch (Exception e) {
				LogUtil.e(TAG, "获取图片出错");
			}

			// 用户名
			mHolderView.tvNameTextView.setText(dataList.get(position)
					.getNickName());
			// 时间
			mHolderView.tvTimeTextView.setText(dataList.get(position)
					.getPastTime());
			// 评论数
			mHolderView.tvCMcountTextView.setText(
					dataList.get(position).getReplayNum()
					);
			// 评论
			mHolderView.tvContenTextView.setText(dataList.get(position)
					.getContent());

			mHolderView.llItemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds a row's child views, looked up once when the row is inflated.
	 */
	static class HolderView {
		ImageView ivPhoto;
		TextView tvNameTextView;
		TextView tvTimeTextView;
		TextView tvCMcountTextView;
		TextView tvContenTextView;
		LinearLayout llItemLayout;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only mCommentListTask, stored by getBuildCommentsTask, is passed to cancelAsyncTask
		// here.
		cancelAsyncTask(mCommentListTask);
	}
}
