/*
 * Shows a swipeable full-screen preview of a building's photos, one HouseTypePreviewFragment per
 * photo. The launcher passes the photo list as a Serializable extra; initData reads it, puts in a
 * single empty bean when it is missing or empty so the pager has at least one page, and builds the
 * adapter. initView then attaches that adapter, so initData must run first, and it also decodes a
 * default bitmap into a static field.
 */
package com.welronia.smartestate.android.activity.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.fragment.HouseTypePreviewFragment;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.HousePhotoDetailBean1;
import com.welronia.smartestate.android.view.TitleBar;

import java.util.ArrayList;

/**
 * 大图预览Activity
 * 
 */
public class HouseTypeDetailPreviewActivity extends BasicAct {
	private final static String TAG = HouseTypeDetailPreviewActivity.class
			.getSimpleName();

	/**
	 * 图片跳转列表
	 */
	private final static String HOUSE_DETAIL_LIST_DATA = "house_detail_list_data";
	/**
	 * 图片滑动适配器
	 */
	private ImgeViewPagerAdapter mImgeViewPagerAdapter;

	/**
	 * 图片滑动
	 */
	private ViewPager mViewPager;

	/**
	 * 用来保存图片链接的url
	 */
	private ArrayList<HousePhotoDetailBean1> mPhotoBeans;

	/**
	 * Static, so all instances share it, and it is decoded again each time initView runs.
	 */
	public static Bitmap mDefaultBitmap;

	String pathString = "http://s1.it.itc.cn/a/data/attachment/forum/day_100827/1008270650eed1526d172de415.jpg";
	String pathString2 = "http://www.ezfate.com.tw/wp-content/uploads/2014/08/111.jpg";

	public static void actionToHouseTypeDetailAct(Context context,
			ArrayList<HousePhotoDetailBean1> photoBeans) {
		Intent mintent = new Intent(context,
				HouseTypeDetailPreviewActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(HOUSE_DETAIL_LIST_DATA, photoBeans);
		mintent.putExtras(mBundle);
		context.startActivity(mintent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.house_type_detail_preview_layout);

		mDefaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_housepng_logo);

		// 设置标题栏透明
		mTitleBar = (TitleBar) findViewById(R.id.title);
		// A translucent title background lets the images show beneath the title bar.
		mTitleBar
				.setTitlteBackground(getResources()
						.getColor(
								R.color.widget_title_bg_transucent));

		mViewPager = (ViewPager) findViewById(R.id.house_type_detail_veiwpager);
		mViewPager.setAdapter(mImgeViewPagerAdapter);
		// Keeps up to three pages on each side of the current one alive, so nearby fragments are
		// not rebuilt on every swipe.
		mViewPager.setOffscreenPageLimit(3);
	}

	@Override
	protected void initListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 1. 获得传递数据
		mIntent = getIntent();
		if (mIntent != null) {
			// Unchecked cast; it holds because the launcher stores an ArrayList under the same
			// key.
			mPhotoBeans = (ArrayList<HousePhotoDetailBean1>) mIntent
					.getSerializableExtra(HOUSE_DETAIL_LIST_DATA);
		}
		// 没有传入图片时放入一个空数据，保证至少有一页
		if (mPhotoBeans == null || mPhotoBeans.size() == 0) {
			mPhotoBeans = new ArrayList<HousePhotoDetailBean1>();
			HousePhotoDetailBean1 mBean1 = new HousePhotoDetailBean1();
			mPhotoBeans.add(mBean1);
		}
		// 2.图片适配器
		mImgeViewPagerAdapter = new ImgeViewPagerAdapter(
				getSupportFragmentManager(), mPhotoBeans);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the left title button is handled; other title clicks do nothing.
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * 图片适配器
	 * 
	 * ClassName: ImgeViewPagerAdapter <br/>
	 */
	public class ImgeViewPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<HousePhotoDetailBean1> mBeans;

		/**
		 * Leaves mBeans unset; getCount and getItem both read mBeans, and this activity uses the
		 * two-argument constructor.
		 */
		public ImgeViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public ImgeViewPagerAdapter(FragmentManager fm,
				ArrayList<HousePhotoDetailBean1> mBeans) {
			super(fm);
			this.mBeans = mBeans;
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
			// Builds each page's fragment from the photo URL, the fixed value 2 and the page
			// index; FragmentPagerAdapter calls this only when it holds no fragment for that
			// position yet.
			return HouseTypePreviewFragment.newInstance(mBeans.get(position)
					.getPhotoUrl(), 2,
					position);
		}
	}
}
