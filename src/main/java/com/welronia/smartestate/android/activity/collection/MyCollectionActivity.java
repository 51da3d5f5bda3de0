/*
 * Shows two pages of saved listings in a ViewPager, switched by two radio buttons, with an
 * edit/cancel toggle. Each edit-state change is broadcast over EventBus as a ChangeEditSateEvent
 * carrying the current page index and an edit flag. Swiping pages, tapping the toggle and pressing
 * back all change the edit state. Back also closes the shared drawer, or asks for a second press
 * within 2000 ms before exiting all activities. initListener relies on the views that initView
 * looks up.
 */
package com.welronia.smartestate.android.activity.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.EntryActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.event.ChangeEditSateEvent;

import de.greenrobot.event.EventBus;

public class MyCollectionActivity extends BasicAct {

	private ImageButton menuBtn;
	/** 编辑 */
	private TextView tvEdit;

	private ViewPager mViewPager;
	private Fragment[] mFragments = new Fragment[2];
	private RadioButton rbNewHouse;
	private RadioButton rbSpecialHouse;
	/**
	 * The toggle's label text doubles as the edit state: NORMAL_STATE means not editing and
	 * EDIT_STATE means editing, and every branch compares the label against these strings.
	 */
	private String NORMAL_STATE = "编辑";
	private String EDIT_STATE = "取消";

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_icon:
			EntryActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
			break;
		case R.id.tv_edit:
			// Flips the label and tells subscribers which page (0 or 1) enters or leaves edit
			// mode.
			if (tvEdit.getText().toString().equals(NORMAL_STATE)) {
				tvEdit.setText(EDIT_STATE);
				EventBus.getDefault().post(
						new ChangeEditSateEvent(mViewPager.getCurrentItem(),
								true));
			} else {
				tvEdit.setText(NORMAL_STATE);
				EventBus.getDefault().post(
						new ChangeEditSateEvent(mViewPager.getCurrentItem(),
								false));
			}

			break;
		case R.id.my_like_new_house_radiobtn:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.my_like_special_house_radiobtn:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.my_like_house);
		mFragments[0] = new MyNewCollectionFragment(this);
		mFragments[1] = new MySpecialCollectionFragment(this);
		menuBtn = ((ImageButton) findViewById(R.id.menu_icon));
		tvEdit = (TextView) findViewById(R.id.tv_edit);

		rbNewHouse = (RadioButton) findViewById(R.id.my_like_new_house_radiobtn);
		rbSpecialHouse = (RadioButton) findViewById(R.id.my_like_special_house_radiobtn);
		mViewPager = (ViewPager) findViewById(R.id.customer_every_detail_pager);
		// Constructing the adapter registers it as the pager's page-change listener, so mViewPager
		// must be assigned before this line.
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

	}

	@Override
	protected void initListener() {
		menuBtn.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		rbNewHouse.setOnClickListener(this);
		rbSpecialHouse.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * mViewPager的适配器
	 * 
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter implements
			ViewPager.OnPageChangeListener {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			mViewPager.setOnPageChangeListener(this);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Index 0 is the new-house list and 1 the special-house list; the pager only asks for
			// 0 to getCount()-1.
			return mFragments[arg0];
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}

		/** 这个时候，是移动中*/
		public void onPageScrollStateChanged(int arg0) {
			
		}

		/** 这个时候，在移动*/
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/** 这个是，移动之后的Fragment */
		public void onPageSelected(int arg0) {
			// Keeps the radio buttons in step with swipes; leaving a page always ends edit mode
			// for the newly shown page.
			mViewPager.setCurrentItem(arg0);
			if (0 == arg0) {
				rbNewHouse.setChecked(true);
				rbSpecialHouse.setChecked(false);
			} else {
				rbNewHouse.setChecked(false);
				rbSpecialHouse.setChecked(true);
			}
			// 改变不可以编辑的状态
			if (tvEdit.getText().toString().equals(EDIT_STATE)) {
				tvEdit.setText(NORMAL_STATE);
			}
			EventBus.getDefault().post(
					new ChangeEditSateEvent(mViewPager.getCurrentItem(), false));
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (EntryActivity.getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
				EntryActivity.getDrawerLayout().closeDrawer(Gravity.LEFT);
			} else {
				if (tvEdit.getText().toString().equals(EDIT_STATE)) {
					tvEdit.setText(NORMAL_STATE);
					EventBus.getDefault().post(
							new ChangeEditSateEvent(mViewPager
									.getCurrentItem(), false));
				} else {
					// Example: with exitTime 0, a press at 10000 ms shows the toast and stores
					// 10000. A press at 11500 is 1500 ms later, so the app exits; a press at 12500
					// would show the toast again.
					if (System.currentTimeMillis() - exitTime > 2000) {
						Toast.makeText(this, "再点一次退出程序!", Toast.LENGTH_SHORT)
								.show();
						exitTime = System.currentTimeMillis();
					} else {
						app.exitAllActivity();
					}
				}
			}
			// Back is consumed in every branch, so the default back handling never runs.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	} 
	
	/**
	 * Only an event with page -1 and isEdit false resets the label, and no event is reposted. A
	 * null event counts as page 0 and changes nothing, as do this activity's own page 0 or 1
	 * posts.
	 */
	public void onEventMainThread(ChangeEditSateEvent event) {
		int page = 0 ;
		boolean isEdit = false ;
		if (event != null) {
			page = event.page ;
			isEdit = event.isEdit ;
		}
		if (page == -1 && !isEdit && tvEdit.getText().toString().equals(EDIT_STATE)) {
			tvEdit.setText(NORMAL_STATE);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration lasts until the matching unregister in onDestroy.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
