/*
 * Runs a two-page onboarding pager with a dot indicator kept in step with the selected page. The
 * adapter builds fragments lazily into the activity's own array, and the page-change listener
 * counts settles on the last page. The user enters the main app once the pager comes to rest there
 * a second time without moving forward onto it in between. Setting up the view also records the
 * device's call-back state in the preferences.
 */
package com.welronia.smartestate.android;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welronia.smartestate.android.activity.house.fragment.WellComeFragment;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.WellBaseFragment;
import com.welronia.smartestate.android.preference.ConfigPreference;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.PointChooseView;

/**
 * 启动的引导页
 */

public class WellcomePageActivity extends BasicAct {

	private static final String TAG = WellcomePageActivity.class.getSimpleName();

	private ViewPager mViewPager;
	private PointChooseView mPointChooseView;
	private ImgeViewPagerAdapter mImgeViewPagerAdapter;
	/**
	 * Shared with the adapter, which fills its empty slots lazily; its length sets the page count,
	 * the dot count and the last-page index used to leave.
	 */
	private WellComeFragment[] mFragments = new WellComeFragment[2];
	private boolean isCrolling = true;//移动状态
	private boolean isSelected = true;
	private int tempIndex;//临时值
	/**
	 * Counts idle states on the last page; reaching 2 starts the entry screen and finishes this
	 * activity.
	 */
	private int maxCount = 0;
	private ConfigPreference mPreference;

	private static final int SCROLL_END_STATE = 0x0000;

	public static void actionToWellPageAct(Context context) {
		Intent mIntent = new Intent(context, WellcomePageActivity.class);
		context.startActivity(mIntent);
	}


	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.well_come_main_layout);
		initSystemBar();
		mViewPager = (ViewPager) findViewById(R.id.wellcome_viewpager);
		mPointChooseView = (PointChooseView) findViewById(R.id.tag_choose_layout);
		mPointChooseView.addTabCount(mFragments.length);
		mPointChooseView.checkIndexView(0, "");
		// The adapter is created in initData, so the pager has content only if that has already
		// run.
		mViewPager.setAdapter(mImgeViewPagerAdapter);
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new WellPagerChangeListener());

		initCallBackTimes();
	}


	private void initCallBackTimes(){
		mPreference = ConfigPreference.getInstance(this);
		mPreference.updateSuggestCallBackTimes(AndroidUtil.getDeviceId(this), StringUtil.getCurrentDate2()+"_"+"0");
	}
	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		mImgeViewPagerAdapter = new ImgeViewPagerAdapter(getSupportFragmentManager(), mFragments);

	}

	@Override
	protected void refreshData(int flag) {

	}



	public class ImgeViewPagerAdapter extends FragmentPagerAdapter {

		private WellBaseFragment[] mFragments;

		public ImgeViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public ImgeViewPagerAdapter(FragmentManager fm, WellBaseFragment[] pFragments){
			super(fm);
			this.mFragments = pFragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions other than 0 and 1 leave the slot null, and getItem returns null.
			if(mFragments[position] == null){
				switch (position) {
				case 0:
					mFragments[position] = WellComeFragment.newInstance(R.drawable.wellcome_1, "优惠大全", "掌握最新最全的购房优惠", position);
					break;
				case 1:
					mFragments[position] = WellComeFragment.newInstance(R.drawable.wellcome_2, "快速匹配", "多维度楼盘筛选 找房更方便快捷", position);
					break;
				default:
					break;
				}
			}
			return mFragments[position];
		}
	}

	private class WellPagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			LogUtil.e(TAG, "onPageScrolled: " + "index: " + position + "____" + positionOffset);
			// Moving forward to a higher page takes one off the count. Example: settle on page 1
			// (count 1), go back to 0, then forward again: the count drops to 0, the settle brings
			// it back to 1, and only a further drag and release on page 1 reaches 2.
			if (tempIndex < position) {
				if (maxCount > 0) {
					--maxCount;
				}

			}
			tempIndex = position;
			isCrolling = true;

		}

		@Override
		public void onPageSelected(int position) {
			LogUtil.e(TAG, "onPageSelected: " + position);
			isSelected = true;
			mPointChooseView.checkIndexView(position, "");
		}



		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is ViewPager's idle state; only rests on the last page are counted.
			if (state == SCROLL_END_STATE && tempIndex == mFragments.length - 1) {
				if (isCrolling && isSelected) {
					++maxCount;
					if (maxCount == 2) {
						EntryActivity.actionToEntryActivity(WellcomePageActivity.this); //进入主APP界面
						finish();
					}

				}

			}
		}
	}

}
