/*
 * Shows a swipeable pager of floor-plan entries taken from the launching Intent, with a caption
 * strip (name, favorable text, photo count, position) kept in step with the selected page.
 * initData reads the extras and builds the pager adapter, and initView attaches it, so initData
 * has to run before initView or the pager gets a null adapter. The title bar toggles the
 * building's favorite state through a background task that broadcasts the new state, while its
 * second icon either opens a consultation page or dials the sales phone. A page fragment reports
 * taps through onPosition, which opens the detailed photo preview for that entry.
 */
package com.welronia.smartestate.android.activity.house;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.fragment.HouseTypePreviewFragment;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.HousePhotoDetailBean2;
import com.welronia.smartestate.android.data.dto.PhotoBean;
import com.welronia.smartestate.android.data.dto.Result;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.TitleBar;

import java.util.ArrayList;

/**户型预览界面
 */
public class HouseTypePreviewActivity extends BasicAct implements
		HouseTypePreviewFragment.OnTransDataListener {

	private static final String TAG = HouseTypePreviewActivity.class
			.getSimpleName();
	private TextView tvName, tvDetail, tvCount;
	private TextView mTypeCount;
	private ViewPager mViewPager;
	private ImgeViewPagerAdapter mImgeViewPagerAdapter;

	private ArrayList<PhotoBean> mPhotoBeans;
	private ArrayList<HousePhotoDetailBean2> mDetailBean2s;
	private RelativeLayout llBottomLayout;

	private static final String PREVIEW_TYPE_STRING = "preview_type_string";

	private static final String HOUSE_TYPE_DETAIL_DATA = "HOUSE_TYPE_DETAIL_DATA";

	private static final String HOUSE_TYPE_DETAIL_SELECTIOIN = "HOUSE_TYPE_DETAIL_SELECTIOIN";

	/**
	 * Index of the entry whose id matches the selection extra; it stays 0 when no id is passed or
	 * none matches.
	 */
	private int initSelection = 0;

	private int type = 0;
	
	private boolean isPreview = false;
	
	private String mBuildId;

	/**
	 * Current favorite state of the building; it decides which request the title button sends and
	 * which icon is shown.
	 */
	private boolean isAttation;

	private User mUser;

	private HouseCollectTask mHouseCollectTask;
	
	private String mSellPhone;
	
	private String contractUrl;
	
	private String mBuildType;
	/**
	 * 户型预览界面
	 * 
	 * @param context
	 * @param pAction
	 */
	public static void actionToHouseTypeAct(Context context, int pAction) {
		// This launcher passes no entry list, so mDetailBean2s stays null, the pager has zero
		// pages and the caption is never filled.
		Intent mintent = new Intent(context, HouseTypePreviewActivity.class);
		mintent.putExtra(PREVIEW_TYPE_STRING, pAction);
		context.startActivity(mintent);
	}

	/**
	 * @param context
	 * @param mDetail
	 */
	public static void actionToHouseTypeAct(Context context,
			ArrayList<HousePhotoDetailBean2> mDetail, String selectionId, boolean attation, String mbuildId,String sellPhone,String buildType,String contractUrl) {
		
		// selectionId is matched against each entry's getId() in initData to pick the first page;
		// the list itself travels as a Serializable extra.
		Intent mintent = new Intent(context, HouseTypePreviewActivity.class);
		mintent.putExtra(HOUSE_TYPE_DETAIL_SELECTIOIN, selectionId);
		mintent.putExtra("HOUSE_COLLECTION_STATE", attation);
		mintent.putExtra("HOUSE_BUILD_ID", mbuildId);
		mintent.putExtra("HOUSE_SELL_PHONE", sellPhone);
		mintent.putExtra("HOUSE_BUILD_TYPE", buildType);
		mintent.putExtra("HOUSE_CONTRACT_URL", contractUrl);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(HOUSE_TYPE_DETAIL_DATA, mDetail);
		mintent.putExtras(mBundle);
		context.startActivity(mintent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.house_type_preview_layout);
		initSystemBar();
		mTitleBar = (TitleBar) findViewById(R.id.title);
		tvCount = (TextView) findViewById(R.id.housetype_count);
		mViewPager = (ViewPager) findViewById(R.id.house_type_veiwpager);
		// The adapter is created in initData from the Intent's list.
		mViewPager.setAdapter(mImgeViewPagerAdapter);
		// Keeps up to three pages on each side of the current one alive, so their fragments are
		// not rebuilt while swiping nearby.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(new HouseTypePagerListener());

		mTypeCount = (TextView) findViewById(R.id.house_type_count);
		tvName = (TextView) findViewById(R.id.housetype_name);
		tvDetail = (TextView) findViewById(R.id.housetype_detail);
		tvCount = (TextView) findViewById(R.id.housetype_count);
		llBottomLayout = (RelativeLayout) findViewById(R.id.house_type_info_layout);
		// With a null or empty list the caption is left blank, because updateViewValue would index
		// into the list.
		if(mDetailBean2s!=null && mDetailBean2s.size() > 0){
			
			updateViewValue(initSelection);
			mViewPager.setCurrentItem(initSelection, true);
		}
		// The title icons are set even when there is no data, since they depend only on isAttation
		// and mBuildType.
		updateTitleState();

	}

	@Override
	protected void initListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mIntent = getIntent();
		
		if(mIntent!=null){
			
			mDetailBean2s = (ArrayList<HousePhotoDetailBean2>) mIntent
					.getSerializableExtra(HOUSE_TYPE_DETAIL_DATA);
			type = mIntent.getIntExtra(PREVIEW_TYPE_STRING, 0);
			mBuildId = mIntent.getStringExtra("HOUSE_BUILD_ID");
			mSellPhone = mIntent.getStringExtra("HOUSE_SELL_PHONE");
			isAttation = mIntent.getBooleanExtra("HOUSE_COLLECTION_STATE", false);
			mBuildType = mIntent.getStringExtra("HOUSE_BUILD_TYPE");
			contractUrl = mIntent.getStringExtra("HOUSE_CONTRACT_URL");
			
			String selecId = mIntent.getStringExtra(HOUSE_TYPE_DETAIL_SELECTIOIN);
			
			// Takes the first match, e.g. if selecId equals the id of the third entry,
			// initSelection becomes 2; with no match the pager opens on the first entry.
			if(!StringUtil.isEmpty(selecId) && mDetailBean2s!=null){
				
				for(int i=0;i<mDetailBean2s.size();i++){
					
					if(selecId.equals(mDetailBean2s.get(i).getId())){
						initSelection = i;
						break;
					}
				}
			}
		}
		
		// Built even when the list is null; getCount then reports zero pages.
		mImgeViewPagerAdapter = new ImgeViewPagerAdapter(getSupportFragmentManager(),mDetailBean2s);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_img_right:
			hideBuildHouse();
			break;
		case R.id.title_img_right_left:
			// A "CONTRACT" building opens the consultation page with its contract URL; any other
			// type dials the sales phone from the Intent.
			if("CONTRACT".equals(mBuildType) ){
				CooperationHouseBuildActivity.actionToCooperAct(this, contractUrl, "咨询", "", false, null, 2);
			}else{
				AndroidUtil.callPhone(this, mSellPhone);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * 更新对应的view
	 */
	private void updateViewValue(int index) {

		// photoNum is a string; "0" and "1" hide the count badge, any other value such as "5"
		// shows "5张". The position label is one-based, e.g. index 1 of 4 entries shows "2/4".
		String tempCount = mDetailBean2s.get(index).getPhotoNum();
		
		if ("0".equals(tempCount) || "1".equals(tempCount)) {
			mTypeCount.setVisibility(View.GONE);
		} else {
			mTypeCount
					.setText(mDetailBean2s.get(index).getPhotoNum() + "张");
			mTypeCount.setVisibility(View.VISIBLE);
		}
		tvName.setText(mDetailBean2s.get(index).getName());
		tvDetail.setText(mDetailBean2s.get(index).getFavorable());
		tvCount.setText((index + 1) + "/" + mDetailBean2s.size());
	}
	
	
	
	private void hideBuildHouse(){
		
		// The user is read on every tap; when nobody is logged in, the login screen opens and no
		// request is sent.
		mUser = app.getmUser();
		
		if(mUser == null){
			LoginActivity.startAction(this);
		}else{
			hideBuildHouseTask();
		}
	}
	
	/**
	 * 是否收藏楼盘
	 */
	private void hideBuildHouseTask(){
		
		// The second parameter is the wanted new state as text: a favorited building sends "false"
		// to cancel, otherwise "true" to add it.
		if(isAttation){
			
			// Kept so onDestroy can cancel a request still running.
			mHouseCollectTask = (HouseCollectTask) new HouseCollectTask().execute(mBuildId,"false");
		}else{
			
			mHouseCollectTask = (HouseCollectTask) new HouseCollectTask().execute(mBuildId,"true");
		}
	}
	
	class HouseCollectTask extends AsyncTask<String, Void, Result>{

		/**
		 * Set on the worker thread only when the API call throws, and read afterwards in
		 * onPostExecute.
		 */
		String errorStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("");
		}



		@Override
		protected Result doInBackground(String... params)
		{
			Result result = null;
			try
			{
				// params[0] is the building id and params[1] the wanted state; when an exception
				// is caught, null is returned.
				result = app.getApiManager().attentionHouse(params[0],params[1]);
			}
			catch (MessagingException e)
			{
				errorStr = e.getMessage();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Result result) {
			
			dismissNewDialog();
			
			// Only result code "0" counts as success, and only then is isAttation flipped, the
			// broadcast sent and the icons refreshed; a failure without an error message shows
			// nothing.
			if(result!=null && "0".equals(result.getResultCode())){
				if(isAttation){
					isAttation = false;
					Toast.makeText(HouseTypePreviewActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
				}else{
					
					Toast.makeText(HouseTypePreviewActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					isAttation = true;
				}
				
				sendBroadCastTitle(isAttation);
				updateTitleState();
			}else{
				
				if(!StringUtil.isEmpty(errorStr)){
					Toast.makeText(HouseTypePreviewActivity.this, errorStr, Toast.LENGTH_SHORT).show();
				}
			}
			
			super.onPostExecute(result);
		}
		
	}
	
	
	/**
	 * 发送广播更新大厅列表收藏状态
	 * @param state
	 */
	private void sendBroadCastTitle(boolean state){
		// Carries the new state and building id so other screens listening for this action can
		// update the same building.
		Intent uIntent = new Intent("com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE");
		uIntent.putExtra("collectionState", state);
		uIntent.putExtra("houseid", mBuildId);
		sendBroadcast(uIntent);
	}
	
	private void updateTitleState(){
		if(isAttation){
			mTitleBar.setRightIcon(getResources().getDrawable(R.drawable.favourite));
		}else{
			mTitleBar.setRightIcon(getResources().getDrawable(R.drawable.favourite_nol));
		}
		
		if("CONTRACT".equals(mBuildType) ){
			mTitleBar.setRightLeftIcon(getResources().getDrawable(R.drawable.contact_title_label_selector));
		}else{
			mTitleBar.setRightLeftIcon(getResources().getDrawable(R.drawable.callphone_title_label_selector));
		}
		
	}

	public class ImgeViewPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<HousePhotoDetailBean2> mBeans;
		
		public ImgeViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public ImgeViewPagerAdapter(FragmentManager fm,ArrayList<HousePhotoDetailBean2> mBeans) {
			super(fm);
			this.mBeans = mBeans;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			
			return "";
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return mBeans == null ? 0 : mBeans.size();
		}

		@Override
		public Fragment getItem(int position) {
			
			// Reads the activity's list, which is the same list passed to the constructor in
			// initData. The position is handed to the fragment so that a tap can report it back
			// through onPosition.
			return HouseTypePreviewFragment.newInstance(
					mDetailBean2s.get(position).getCoverPicUrl(), 1,
					position);
		}

	}

	public class HouseTypePagerListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {

			LogUtil.i(TAG, "index: " + index);
			// Keeps the caption strip matched to the page the user swiped to.
			updateViewValue(index);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHouseCollectTask!=null){
			
			// Stops a favorite request still in flight, so that its callback does not touch a
			// finished activity.
			cancelAsyncTask(mHouseCollectTask);
		}
	}
	
	
	@Override
	public void onPosition(int position) {
		
		// The position comes from the tapped fragment and indexes the same list, opening the
		// detail preview with that entry's photo list.
		HouseTypeDetailPreviewActivity.actionToHouseTypeDetailAct(HouseTypePreviewActivity.this, mDetailBean2s.get(position).getEstatePhotoDtoList());
	}
	
}
