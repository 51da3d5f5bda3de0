/*
 * Shows a house's photos grouped into categories. A tab strip over a title pager picks a category
 * (HousePhotoDetailBean2), and a second pager shows that category's photos (HousePhotoDetailBean1)
 * as preview fragments, with a counter, a description and an optional panorama link. The data
 * comes from the Intent built by actionToHousePhotoAct. initData reads it and must run before
 * initView, which builds both pagers from mDetailBean2s and initSelection. Picking a tab rebuilds
 * the photo pager, and swiping a photo refreshes the text. The title bar either calls the seller
 * or opens a contract page, and it toggles the favourite state through HouseCollectTask, which
 * broadcasts the result.
 */
package com.welronia.smartestate.android.activity.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.fragment.PhotoPreviewFragment;
import com.welronia.smartestate.android.activity.house.fragment.SuperAwesomeCardFragment;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.HousePhotoDetailBean1;
import com.welronia.smartestate.android.data.dto.HousePhotoDetailBean2;
import com.welronia.smartestate.android.data.dto.PhotoBean;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.preference.LoginPreference;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.PagerSlidingTabStrip;
import com.welronia.smartestate.android.view.SelfViewPager;
import com.welronia.smartestate.android.view.TitleBar;

import java.util.ArrayList;

/**
 * Listens to the tab strip through tabSelect; onTrans from the card fragments is left empty.
 */
public class HousesPhotosActivity extends BasicAct implements PagerSlidingTabStrip.OutTabSelectListener, SuperAwesomeCardFragment.OntransFragmentListener {
	private static final String TAG=HousesPhotosActivity.class.getSimpleName();
	private static final String HOUSE_PHOTO_DATA_SELECID="HOUSE_PHOTO_DATA_SELECID";
	private static final String HOUSE_PHOTO_DATA="HOUSE_PHOTO_DATA";
	public static final String HOUSE_COLLECTION_STATE="HOUSE_COLLECTION_STATE";
	public static final String HOUSE_BUILD_ID="HOUSE_BUILD_ID";
	public static final String HOUSE_SELL_PHONE="HOUSE_SELL_PHONE";
	public static final String HOUSE_BUILD_TYPE="HOUSE_BUILD_TYPE";
	public static final String HOUSE_CONTRACT_URL="HOUSE_CONTRACT_URL";
	
	/**
	 * Static, so one bitmap is shared by all instances. It is decoded twice, from different
	 * drawables, in initData and initView, and whichever of the two runs last wins.
	 */
	public static Bitmap mDefaultBitmap;
	
	/**
	 * Index into mDetailBean2s of the current category. initData sets it from the requested id,
	 * and tabSelect changes it afterwards; it defaults to 0 when no id matches.
	 */
	private int initSelection=0;
	/**
	 * Index of the photo shown within the current category, set by PhotoPagerListener.
	 */
	private int selectPosition=0;
	private String mBuildId;
	private String mSellPhone;
	private Fragment[] mPhotoFragments;
	private PagerSlidingTabStrip mSlidingTabStrip;
	private SelfViewPager mTitleViewPager;
	private Gallery mGallery;
	private ArrayList<PhotoBean> mPhotoBeans;
	
	private MyPagerAdapter myPagerAdapter;
	private ImgeViewPagerAdapter mImgeViewPagerAdapter;
	
	private ViewPager imagePager;
	private ArrayList<HousePhotoDetailBean2> mDetailBean2s;
	private TextView tvCount,tvDesc,tvAllpic,tvNoData;
	private RelativeLayout rlRootLayout;
	private User mUser;
	private HouseCollectTask mHouseCollectTask;
	/**
	 * Favourite state. It starts from the HOUSE_COLLECTION_STATE extra and flips only when
	 * HouseCollectTask gets result code "0".
	 */
	private boolean isAttation;
	/**
	 * Panorama URL of the latest photo that had one. It is not cleared when a photo lacks one; the
	 * link is only hidden.
	 */
	private String allPicUrl;
	private String mBuildType;
	private String mContractUrl;
	/**
	 * 图片viewpager 实体类
	 */
	private ArrayList<HousePhotoDetailBean1> mdDetailBean1s=new ArrayList<HousePhotoDetailBean1>();
	/**
	 * 选择位置
	 * @param context
	 * @param beans
	 * @param selectIdid
	 */
	public static void actionToHousePhotoAct(Context context,ArrayList<HousePhotoDetailBean2> beans,String selectIdid,boolean collection,String buildid,String sellPhone,String buildType,String contractUrl){
		// The list travels as a Serializable extra. selectIdid is later matched against each
		// category's getId() to choose the first tab.
		final Intent mIntent = new Intent(context, HousesPhotosActivity.class);
		mIntent.putExtra(HOUSE_PHOTO_DATA_SELECID, selectIdid);
		mIntent.putExtra(HOUSE_COLLECTION_STATE, collection);
		mIntent.putExtra(HOUSE_BUILD_ID, buildid);
		mIntent.putExtra(HOUSE_SELL_PHONE, sellPhone);
		mIntent.putExtra(HOUSE_BUILD_TYPE, buildType);
		mIntent.putExtra(HOUSE_CONTRACT_URL, contractUrl);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable(HOUSE_PHOTO_DATA, beans);
		mIntent.putExtras(mBundle);
		context.startActivity(mIntent);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Dispatches taps from the title bar and the panorama link; initListener registers this
		// activity for both.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
			
		case R.id.pic_allpic_text:
			CooperationHouseBuildActivity.actionToCooperAct(HousesPhotosActivity.this, allPicUrl, "全景图", "", false, null, 2);
			break;
		
		// 咨询或打电话
		case R.id.title_img_right_left:
			// The "CONTRACT" build type opens mContractUrl in a page titled for consulting; any
			// other type, including null, dials mSellPhone.
			if ("CONTRACT".equals(mBuildType)) {// 合同
				CooperationHouseBuildActivity.actionToCooperAct(HousesPhotosActivity.this, mContractUrl, "咨询", "", false, null, 2);
			}else {// 电话
				AndroidUtil.callPhone(this, mSellPhone);// 打电话
			}
			break;
			// 收藏
		case R.id.title_img_right:
			// Toggling the favourite goes through a login check first.
			hideBuildHouse();
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.house_photos_main_layout);
		initSystemBar();
		mDefaultBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.default_housepng_logo);
		mTitleBar=(TitleBar) findViewById(R.id.title);
		tvCount=(TextView) findViewById(R.id.pic_count_text);
		tvDesc=(TextView) findViewById(R.id.pic_description);
		tvAllpic=(TextView) findViewById(R.id.pic_allpic_text);
		rlRootLayout=(RelativeLayout) findViewById(R.id.photo_main_root_layout);
		tvNoData=(TextView) findViewById(R.id.photo_nodta_notice);
		initTabData();
		mTitleViewPager=(SelfViewPager) findViewById(R.id.photo_pager);
		imagePager=(ViewPager) this.findViewById(R.id.photo_pager_content);
		// A null list hides the content and shows the no-data notice. A non-null empty list still
		// takes this branch, and updateAdapterValue then skips it through its size check.
		if(mDetailBean2s!=null ){
			myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),mDetailBean2s);
			mImgeViewPagerAdapter=new ImgeViewPagerAdapter(getSupportFragmentManager(),mdDetailBean1s);
			imagePager.setAdapter(mImgeViewPagerAdapter);
			// Keeps one photo fragment on each side of the current one alive; the title pager
			// keeps three.
			imagePager.setOffscreenPageLimit(1);
			imagePager.setOnPageChangeListener(new PhotoPagerListener());
			mTitleViewPager.setAdapter(myPagerAdapter);
			mTitleViewPager.setOffscreenPageLimit(3);
			// Converts 4dp to pixels, truncated by the cast; at density 2.0 this gives 8px between
			// title pages.
			int pageMargin = (int) TypedValue
			        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
			                .getDisplayMetrics());
			mTitleViewPager.setPageMargin(pageMargin);
			mSlidingTabStrip.setViewPager(mTitleViewPager);
			LogUtil.i(TAG, "初始选中的位置2： "+initSelection);
			// Moves the title pager to the requested category, then fills the photo pager from
			// that category starting at photo 0.
			mTitleViewPager.setCurrentItem(initSelection);
			updateAdapterValue(initSelection, 0);
			initViewState(true);
		}else{
			initViewState(false);
		}
		// Runs in both branches so the favourite and call/contract icons match the extras.
		updateTitleState();
	}
	@Override
	protected void initData() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mDefaultBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_house);
		mIntent=getIntent();
		if(mIntent!=null){
			mDetailBean2s=(ArrayList<HousePhotoDetailBean2>) mIntent.getSerializableExtra(HOUSE_PHOTO_DATA);
			mBuildId=mIntent.getStringExtra(HOUSE_BUILD_ID);
			mSellPhone=mIntent.getStringExtra(HOUSE_SELL_PHONE);
			isAttation=mIntent.getBooleanExtra(HOUSE_COLLECTION_STATE, false);
			mBuildType=mIntent.getStringExtra(HOUSE_BUILD_TYPE);
			mContractUrl=mIntent.getStringExtra(HOUSE_CONTRACT_URL);
			String selecId=mIntent.getStringExtra(HOUSE_PHOTO_DATA_SELECID);
			// Stops at the first category whose id equals selecId; with no match or an empty id,
			// initSelection stays 0.
			if(!StringUtil.isEmpty(selecId) && mDetailBean2s!=null){
				for (int i = 0; i < mDetailBean2s.size(); i++) {
					if(selecId.equals(mDetailBean2s.get(i).getId())){
						initSelection=i;
						break;
					}
				}
			}
		}
		
		LogUtil.i(TAG, "初始选中的位置: "+initSelection);
	}
	
	@Override
	protected void initListener() {
		mTitleBar.setOnClickListener(this);
		tvAllpic.setOnClickListener(this);
	}
	
	private void initTabData(){
		mSlidingTabStrip=(PagerSlidingTabStrip) findViewById(R.id.smooth_tabs);
		// Styles the tab strip and routes tab taps to tabSelect.
		mSlidingTabStrip.setTabBackground(0);
		mSlidingTabStrip.setNewTabStyle(2);
		mSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.color_orange));
		mSlidingTabStrip.setTextColor(0xFFFFFFFF);
		mSlidingTabStrip.setTabPaddingLeftRight(60);
		mSlidingTabStrip.setTextSize((int)getResources().getDimension(R.dimen.xnormal_text));
		mSlidingTabStrip.setOutTabSelectListener(this);
	}
	
	@Override
	protected void refreshData(int lastPosition) {
		
	}

	@Override
	public void tabSelect(int selection) {
		// Reselecting the current tab does nothing. A new tab rebuilds the photo pager at the
		// first photo.
		if(initSelection!=selection){
			initSelection=selection;
			updateAdapterValue(initSelection,0);
		}
	}
	
	/**
	 * Makes one PhotoPreviewFragment per photo URL from the list it was given. updateAdapterValue
	 * replaces the whole adapter when the category changes.
	 */
	public class ImgeViewPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<HousePhotoDetailBean1> mBeans;

		public ImgeViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public ImgeViewPagerAdapter(FragmentManager fm,ArrayList<HousePhotoDetailBean1> mPhotoBeans) {
			super(fm);
			mBeans=mPhotoBeans;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public int getCount() {
			return mBeans.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A null bean at this position would throw here.
			return PhotoPreviewFragment.newInstance(mBeans.get(position).getPhotoUrl());
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
		
	}
	
	
	/**
	 * Supplies the tab titles from the category names. Every page is a fresh
	 * SuperAwesomeCardFragment, so this pager mainly drives the tab strip.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<HousePhotoDetailBean2> mBeans;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fm,ArrayList<HousePhotoDetailBean2> mPhotoBeans) {
			super(fm);
			mBeans=mPhotoBeans;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mBeans.get(position).getName();
		}

		@Override
		public int getCount() {
			return mBeans.size();
		}

		@Override
		public Fragment getItem(int position) {
			return SuperAwesomeCardFragment.newInstance();
		}
		
	}
	
	public class PhotoPagerListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int index) {
			LogUtil.i(TAG, "onPageSelected>>>index: "+index);
			selectPosition=index;
			// Uses initSelection as the category and the swiped index as the photo, so the counter
			// and description follow the swipe.
			updateViewValue(mDetailBean2s, initSelection, index);
			
		}
		
	}
	
	/**
	 * true shows the photo layout; false shows only the no-data notice.
	 */
	private void initViewState(boolean tag){
		if(tag){
			rlRootLayout.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
		}else{
			rlRootLayout.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * index must be a valid category index. The text is refreshed first, then the category's
	 * photos are copied into a new list and a new adapter is attached. The old adapter still
	 * refers to the previous list, so reusing it would show stale photos.
	 */
	private void updateAdapterValue(int index,int selectPosition) {
		if (mDetailBean2s != null && mDetailBean2s.size() > 0) {
			updateViewValue(mDetailBean2s, index, selectPosition);
			if (mDetailBean2s.get(index) != null) {
				mdDetailBean1s = new ArrayList<HousePhotoDetailBean1>();
				if (mDetailBean2s.get(index).getEstatePhotoDtoList() != null) {
					mdDetailBean1s.addAll(mDetailBean2s.get(index).getEstatePhotoDtoList());
				}
				mImgeViewPagerAdapter = new ImgeViewPagerAdapter(getSupportFragmentManager(), mdDetailBean1s);
				imagePager.setAdapter(mImgeViewPagerAdapter);
				mImgeViewPagerAdapter.notifyDataSetChanged();
				if (mImgeViewPagerAdapter.getCount() > 0) {
					// Jumps to the first photo, which fires onPageSelected with 0 when the page
					// changes.
					imagePager.setCurrentItem(0, true);
				}
			}
		}

	}
	
	private void updateViewValue(ArrayList<HousePhotoDetailBean2> mBean2,int index,int selectPosition){
		// The counter uses the bean's photoNum rather than the list size; for example,
		// selectPosition 2 with photoNum 10 gives "3/10".
		tvCount.setText((selectPosition+1)+"/"+mBean2.get(index).getPhotoNum());
		if(mBean2.get(index).getEstatePhotoDtoList()!=null && mBean2.get(index).getEstatePhotoDtoList().size()>0){
			// selectPosition must be below the list size, or get throws.
			HousePhotoDetailBean1 tempBean1=mBean2.get(index).getEstatePhotoDtoList().get(selectPosition);
			if(tempBean1!=null){
				tvDesc.setText(tempBean1.getPhotoDescription());
				// hasRealHouse is compared as the string "true"; any other value, or null, hides
				// the panorama link.
				if("true".equals(tempBean1.getHasRealHouse())){
					allPicUrl=tempBean1.getRealHouseUrl();
					tvAllpic.setVisibility(View.VISIBLE);
				}else{
					tvAllpic.setVisibility(View.GONE);
				}
			}
		}else{
			// A null or empty photo list shows a "no data" toast and leaves the description and
			// link unchanged.
			Toast.makeText(HousesPhotosActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
		}
		
	}



	@Override
	public void onTrans(PhotoBean mBean) {
		
	}
	
	/* ************************************************* 收藏 *******************************************************  */
	
	class HouseCollectTask extends AsyncTask<String, Void, com.welronia.smartestate.android.data.dto.Result>{
		
		/**
		 * Set only when the API call throws MessagingException. A null result without it shows no
		 * message.
		 */
		String errorStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("");
		}

		@Override
		protected com.welronia.smartestate.android.data.dto.Result doInBackground(String... params) {
			try {
				// params[0] is the build id; params[1] is "true" to add the favourite and "false"
				// to remove it.
				return app.getApiManager().attentionHouse(params[0], params[1]);
			} catch (MessagingException e) {
				errorStr = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(com.welronia.smartestate.android.data.dto.Result result) {
			dismissNewDialog();
			// Only result code "0" counts as success; the state flips, is broadcast, and the title
			// icon is redrawn.
			if(result != null && "0".equals(result.getResultCode())){
				if(isAttation){//取消
					isAttation = false;
					Toast.makeText(HousesPhotosActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(HousesPhotosActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					isAttation = true;
				}
				sendBroadCastTitle(isAttation);
				updateTitleState();
			}else{
				if(!StringUtil.isEmpty(errorStr)){
					Toast.makeText(HousesPhotosActivity.this, errorStr, Toast.LENGTH_SHORT).show();
				}
			}
			
			super.onPostExecute(result);
		}
		
	}
	
	
	private void  hideBuildHouse(){
        mUser = app.getmUser();
        // With no logged-in user, the login screen opens and no request is sent.
        if (mUser == null) {
            LoginActivity.startAction(HousesPhotosActivity.this);
        } else {
        	hideBuildHouseTask();
        }
    }
	
	private void hideBuildHouseTask() {
		if(isAttation){
			// Requests the opposite of the current state. isAttation itself changes only after the
			// server confirms.
			mHouseCollectTask = (HouseCollectTask) new HouseCollectTask().execute(mBuildId,"false");
		}else{
			mHouseCollectTask = (HouseCollectTask) new HouseCollectTask().execute(mBuildId,"true");
		}
	}


	private void sendBroadCastTitle(boolean state) {
		// Carries the new state and house id so other screens listening for this action can update
		// their own favourite icons.
		Intent uIntent = new Intent("com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE");
		uIntent.putExtra("collectionState", state);
		uIntent.putExtra("houseid", mBuildId);
		sendBroadcast(uIntent);
	}
	
	private void updateTitleState(){
		// The favourite icon reflects isAttation; the second icon shows contract or phone,
		// matching the branch in onClick.
		if (isAttation) {// 收藏
			mTitleBar.setRightIcon(getResources().getDrawable(R.drawable.favourite));
		} else {
			mTitleBar.setRightIcon(getResources().getDrawable(R.drawable.favourite_nol));
		}
		
		if ("CONTRACT".equals(mBuildType)) {// 合同
			mTitleBar.setRightLeftIcon(getResources().getDrawable(R.drawable.contact_title_label_selector));
		}else {// 电话
			mTitleBar.setRightLeftIcon(getResources().getDrawable(R.drawable.callphone_title_label_selector));
		}
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A task that is still pending is handed to cancelAsyncTask when the activity is
		// destroyed.
		if(mHouseCollectTask!=null){
			cancelAsyncTask(mHouseCollectTask);
		}
	}
}
