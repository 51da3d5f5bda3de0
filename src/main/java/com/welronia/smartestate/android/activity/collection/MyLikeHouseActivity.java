/*
 * Shows the user's saved special-price rooms grouped under their buildings, and lets the user open
 * a detail page or tick entries and remove them. Saved room ids are kept as one comma-separated
 * string in SharedPreferences. getCollectionHouse reads and dedupes that string, and
 * GetAllCollectionTask sends it to the API. The task flattens the reply into lists, with each
 * building row followed by its room rows, and records those positions in two maps. In edit mode
 * the adapter keeps checkLists in step so a building and its rooms tick together. Deleting
 * rewrites the stored string and reruns the task, which replaces the adapter.
 */
package com.welronia.smartestate.android.activity.collection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.EntryActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.SpecialHouseDetailActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.SpecialRoomBean;
import com.welronia.smartestate.android.data.dto.SpecialRoomBean2;
import com.welronia.smartestate.android.data.dto.SpecialRoomDTO;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.utils.ToastTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 我喜欢的房源
 *
 */
public class MyLikeHouseActivity extends BasicAct {
	
	private ImageButton menuBtn;
	private ImageView nodata; // 没有收藏的房源
	private TextView tvEdit; // 编辑|完成
	private LinearLayout checkallLayout, deleteLayout; // 全选\删除
	private LinearLayout bottomLayout;
	
	private ViewPager mViewPager;
	
	/*
	 * 首次onResume时不重复加载收藏列表
	 */
	private boolean isFirstLoad = true;
	
	private RadioButton rbNewButton; // 新房Radio按钮
	private RadioButton rbSpecialButton; // 特价房Radio按钮
	
	private boolean isDelete = false, isCheckAll = false; // 判断当前是否是删除状态、是否选择了全部
	/**
	 * Saved room ids without duplicates, newest first. mCollectionString holds the same ids
	 * comma-joined, and that string is what the task sends.
	 */
	private ArrayList<String> collectionLists = new ArrayList<String>();
	private String mCollectionString = new String();
	
	private LikeHouseAdapter mAdapter;
	private ListView mListView;
	/**
	 * Maps a building id to the positions in lists of that building's room rows. This map and
	 * buildIdPositionMap, which holds the building row's own position, are rebuilt on every
	 * successful load.
	 */
	private HashMap<Integer, ArrayList<Integer>> buildHaveHouseMap = new HashMap<Integer, ArrayList<Integer>>(); // 某个楼盘下面
																													// 相关房源在集合中的位置集合
	private HashMap<Integer, Integer> buildIdPositionMap = new HashMap<Integer, Integer>();// 楼盘Id和其在集合中的位置
	/**
	 * Adapter positions are indexes into this list: a SpecialRoomBean2 row for each building,
	 * followed by its SpecialRoomBean rows.
	 */
	private ArrayList<Object> lists = new ArrayList<Object>(); // 收藏列表
	/**
	 * Holds Integer positions in lists, so entries must be removed by value, not by index.
	 */
	private ArrayList<Integer> checkLists = new ArrayList<Integer>(); // 选择了的列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the ids first, because the task is started with mCollectionString.
		getCollectionHouse();
		new GetAllCollectionTask().execute(mCollectionString);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already started a load, so only later resumes reload, picking up any ids
		// saved while this screen was hidden.
		if (isFirstLoad == false) {
			getCollectionHouse();
			new GetAllCollectionTask().execute(mCollectionString);
		}
		isFirstLoad = false;
	}
	
	/**
	 * 从SharedPreferences中获得所有的收藏ID
	 */
	private void getCollectionHouse() {
		SharedPreferences collectionPreferences = getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
		String specialId = collectionPreferences.getString("specialHouseId", "");
		// When the stored value is empty, collectionLists and mCollectionString are left empty.
		collectionLists.clear();
		mCollectionString = new String();
		if (!StringUtil.isEmpty(specialId)) {
			String[] idArr = specialId.split(",");
			// Walking from last to first puts the newest id first and keeps the first copy met of
			// a repeated id. For example, "3,5,3,7" gives collectionLists [7,3,5] and
			// mCollectionString "7,3,5".
			for (int i = idArr.length - 1; i >= 0; i--) {
				// 去掉重复的id
				if (!collectionLists.contains(idArr[i])) {
					collectionLists.add(idArr[i]);
					mCollectionString += idArr[i] + ",";
				}
			}
			if (mCollectionString.length() > 0) {
				// Drops the comma added after the last id.
				mCollectionString = mCollectionString.substring(0, mCollectionString.length() - 1);
			}
			return;
		}
	}
	
	/**
	 * 将收藏的房源ID保存到SharedPreferences
	 * 
	 * @param content 逗号分隔的特价房ID
	 */
	private void saveCollectionHouse(String content) {
		SharedPreferences collectionPreferences = getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = collectionPreferences.edit();
		editor.putString("specialHouseId", content);
		// commit writes the change synchronously before returning.
		editor.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_icon:
			EntryActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
			break;
		case R.id.tv_edit:
			// Every switch between modes starts with nothing ticked.
			checkLists.clear();
			isCheckAll = false;
			// The current mode is read from the button's own label, so these two strings must
			// match the texts set in each branch.
			if (tvEdit.getText().toString().equals("编辑")) {
				tvEdit.setTextColor(getResources().getColor(R.color.color_orange_new));
				tvEdit.setText("完成");
				bottomLayout.setVisibility(View.VISIBLE);
				isDelete = true;
				// Rebinding makes getView show or hide the checkboxes and change the row
				// indentation.
				mAdapter.notifyDataSetChanged();
				
			} else if (tvEdit.getText().toString().equals("完成")) {
				tvEdit.setTextColor(getResources().getColor(R.color.gray_new));
				tvEdit.setText("编辑");
				bottomLayout.setVisibility(View.GONE);
				isDelete = false;
				mAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.checkall_layout:
			// Ticks every row, or clears them all when every row is already ticked.
			boolean allChecked = checkLists.size() == lists.size();
			checkLists.clear();
			// For example, with 5 rows and 2 ticked, allChecked is false and positions 0 to 4 are
			// added. Pressing again finds 5 of 5 ticked and leaves the list empty.
			for (int i = 0; !allChecked && i < lists.size(); i++) {
				checkLists.add(i);
			}
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.delete_layout:
			if (checkLists.isEmpty()) {
				ToastTools.show(this, "你未选择任何项", -1);
				break;
			}
			// The ticked rooms leave the saved ids (a ticked building has all its rooms ticked).
			for (Integer position : checkLists) {
				// Building rows carry no saved id, so only room rows remove anything.
				// remove(String) drops the matching id by value.
				if (lists.get(position) instanceof SpecialRoomBean) {
					collectionLists.remove(String.valueOf(((SpecialRoomBean) lists.get(position)).getId()));
				}
			}
			mCollectionString = TextUtils.join(",", collectionLists);
			// collectionLists is newest first, the saved string oldest first.
			ArrayList<String> saved = new ArrayList<String>(collectionLists);
			Collections.reverse(saved);
			saveCollectionHouse(TextUtils.join(",", saved));
			// Simulates a tap on the edit button. While its label reads 完成, this leaves edit mode,
			// clears checkLists and hides the bottom bar before the reload.
			tvEdit.performClick();
			// Reloads with the remaining ids, even when none are left and the string is empty.
			new GetAllCollectionTask().execute(mCollectionString);
			break;
		}
		
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.my_like_house);
		nodata = (ImageView) findViewById(R.id.nodata);
		menuBtn = (ImageButton) findViewById(R.id.menu_icon);
		tvEdit = (TextView) findViewById(R.id.tv_edit);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		checkallLayout = (LinearLayout) findViewById(R.id.checkall_layout);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
		mListView = (ListView) findViewById(R.id.my_colloection_list);
		
		rbNewButton = (RadioButton) findViewById(R.id.my_like_new_house_radiobtn);
		rbSpecialButton = (RadioButton) findViewById(R.id.my_like_special_house_radiobtn);
		
		// Chooses between the empty image and the edit button based on whatever lists holds at
		// this point.
		if (lists.isEmpty()) {
			setViewState(true);
		} else {
			setViewState(false);
		}
		
	}
	
	@Override
	protected void initListener() {
		menuBtn.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		
		checkallLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		
		rbNewButton.setOnClickListener(this);
		rbSpecialButton.setOnClickListener(this);
		
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void refreshData(int flag) {
	}
	
	/**
	 * When there is nothing to show, the edit button is hidden as well, since there is nothing to
	 * edit.
	 */
	private void setViewState(boolean isEmpty) {
		if (isEmpty) {
			tvEdit.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		} else {
			tvEdit.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		}
	}
	
	// =========================================================================================
	// Activity的列表Adapter
	class LikeHouseAdapter extends BaseAdapter {
		
		public LikeHouseAdapter() {
			
		}
		
		@Override
		public int getCount() {
			return lists.size();
		}
		
		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final ViewHolder holder;
			// One layout serves both building and room rows. A recycled view may have shown the
			// other kind, so each bind sets the visibility of both sections.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflate(R.layout.my_like_house_item_special);
				
				holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
				holder.building_info = (RelativeLayout) convertView.findViewById(R.id.building_info);
				holder.building_name = (TextView) convertView.findViewById(R.id.building_name);
				holder.house_info = (RelativeLayout) convertView.findViewById(R.id.house_info);
				holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.house_checkbox);
				holder.house_number = (TextView) convertView.findViewById(R.id.house_number);
				holder.unit_price = (TextView) convertView.findViewById(R.id.unit_price);
				holder.save_money = (TextView) convertView.findViewById(R.id.save_money);
				holder.house_prefer_price = (ImageView) convertView.findViewById(R.id.house_prefer_price);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final Object object = getItem(position);
			if (object instanceof SpecialRoomBean2) {
				SpecialRoomBean2 build = (SpecialRoomBean2) object;
				
				if (!StringUtil.isEmpty(build.getCanton())) {
					StringUtil.isEmpty(build.getBusinessCircle());
				}
				holder.building_name.setText(build.getBuildingName());
				holder.building_info.setVisibility(View.VISIBLE);
				
				// In edit mode rows are indented 45dp instead of 15dp, leaving room for the
				// checkbox at 16dp from the left.
				if (isDelete) {
					holder.building_info.setPadding(AndroidUtil.dp2px(MyLikeHouseActivity.this, 45), 0,
							AndroidUtil.dp2px(MyLikeHouseActivity.this, 10), 0);
				} else {
					holder.building_info.setPadding(AndroidUtil.dp2px(MyLikeHouseActivity.this, 15), 0,
							AndroidUtil.dp2px(MyLikeHouseActivity.this, 10), 0);
				}
				
				// Building rows place the checkbox 30dp from the top and room rows 14dp. Fresh
				// LayoutParams are set on every bind because the same view may show either kind.
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				rl.setMargins(AndroidUtil.dp2px(MyLikeHouseActivity.this, 16),
						AndroidUtil.dp2px(MyLikeHouseActivity.this, 30), 0, 0);
				holder.mCheckBox.setLayoutParams(rl);
				
				holder.house_info.setVisibility(View.GONE);
			} else if (object instanceof SpecialRoomBean) {
				SpecialRoomBean house = (SpecialRoomBean) object;
				
				holder.house_number.setText(house.getRoomName());
				holder.unit_price.setText("一口价:" + house.getBuyoutPrice() + "元/㎡");
				// Only ON_SALE rooms show the saving amount. Any other status hides it and
				// switches the badge background.
				if (house.getSaleStatus().equals("ON_SALE")) {
					holder.save_money.setVisibility(View.VISIBLE);
					holder.save_money.setText(house.getSaveMoney() + " 万");
					holder.house_prefer_price.setBackgroundResource(R.drawable.prefer_price);
				} else {
					holder.save_money.setVisibility(View.GONE);
					holder.house_prefer_price.setBackgroundResource(R.drawable.yichushou);
				}
				holder.building_info.setVisibility(View.GONE);
				holder.house_info.setVisibility(View.VISIBLE);
				
				if (isDelete) {
					holder.house_info.setPadding(AndroidUtil.dp2px(MyLikeHouseActivity.this, 45), 0,
							AndroidUtil.dp2px(MyLikeHouseActivity.this, 10), 0);
				} else {
					holder.house_info.setPadding(AndroidUtil.dp2px(MyLikeHouseActivity.this, 15), 0,
							AndroidUtil.dp2px(MyLikeHouseActivity.this, 10), 0);
				}
				
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				rl.setMargins(AndroidUtil.dp2px(MyLikeHouseActivity.this, 16),
						AndroidUtil.dp2px(MyLikeHouseActivity.this, 14), 0, 0);
				holder.mCheckBox.setLayoutParams(rl);
				
			}
			// The listener is recreated on every bind, so it captures this row's current position
			// and holder.
			holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (!isDelete) {
						Object object = getItem(position);
						if (object instanceof SpecialRoomBean2) {
							SpecialRoomBean2 build = (SpecialRoomBean2) object;
							String url = build.getBuildingDetailUrl();
							Intent intent = new Intent(MyLikeHouseActivity.this, SpecialHouseDetailActivity.class);
							intent.putExtra("URI", url);
							// isShow is false for building pages and true for room pages.
							intent.putExtra("isShow", false);
							startActivity(intent);
							
						} else if (object instanceof SpecialRoomBean) {
							SpecialRoomBean house = (SpecialRoomBean) object;
							String url = house.getSpecialrommDetailUrl();
							Intent intent = new Intent(MyLikeHouseActivity.this, SpecialHouseDetailActivity.class);
							intent.putExtra("URI", url);
							intent.putExtra("isShow", true);
							startActivity(intent);
						}
					} else {
						// In edit mode a row tap flips the checkbox, which runs the checked-change
						// listener below.
						if (holder.mCheckBox.isChecked()) {
							holder.mCheckBox.setChecked(false);
						} else {
							holder.mCheckBox.setChecked(true);
						}
					}
				}
			});
			if (isDelete) {
				holder.mCheckBox.setVisibility(View.VISIBLE);
				// This listener is attached before the setChecked calls below, so those calls fire
				// it. The early return at its top turns them into no-ops.
				holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean bln_state) {
						// Returns when the new state equals the recorded one, with isCheckAll
						// counting every row as ticked. This keeps rebinding from editing
						// checkLists.
						if (bln_state == (isCheckAll || checkLists.contains(position))) {
							return;
						}
						
						if (bln_state) {
							Object object = getItem(position);
							
							if (object instanceof SpecialRoomBean2) {
								SpecialRoomBean2 build = (SpecialRoomBean2) object;
								ArrayList<Integer> houses = buildHaveHouseMap.get(build.getBuildingId());
								
								// Ticking a building ticks all of its rows. For a building at 0
								// with rooms at 1 and 2, checkLists ends up holding 0, 1 and 2.
								if (!checkLists.contains(position)) {
									checkLists.add(position);
								}
								// 将其相关房源的位置也加进来
								for (Integer house : houses) {
									if (!checkLists.contains(house)) {
										checkLists.add(house);
									}
								}
								
							} else if (object instanceof SpecialRoomBean) {
								SpecialRoomBean house = (SpecialRoomBean) object;
								
								// 判断所有房源是否已经被选择
								ArrayList<Integer> houses = buildHaveHouseMap.get(house.getBuildingId());
								
								if (!checkLists.contains(position)) {
									checkLists.add(position);
								}
								
								// The building is ticked once every one of its rooms is. For
								// building 0 with rooms 1 and 2 and checkLists [1], ticking room 2
								// adds 2 and then 0.
								boolean isCheckAllHouse = true;
								
								if (houses != null) {
									for (Integer position : houses) {
										if (!checkLists.contains(position)) {
											isCheckAllHouse = false;
										}
									}
								}
								
								// 全部房源被加入list
								if (isCheckAllHouse) {
									// Unboxes the stored Integer. Every room's building id was put
									// in this map during the same load.
									int buildPosition = buildIdPositionMap.get(house.getBuildingId());
									if (!checkLists.contains(buildPosition)) {
										checkLists.add(buildPosition);
									}
									
								}
								
							}
						} else {
							Object object = getItem(position);
							
							if (object instanceof SpecialRoomBean2) {
								SpecialRoomBean2 build = (SpecialRoomBean2) object;
								ArrayList<Integer> houses = buildHaveHouseMap.get(build.getBuildingId());
								
								if (checkLists.contains(position)) {
									// new Integer selects remove(Object); remove(int) would drop
									// the element at that index instead.
									checkLists.remove(new Integer(position));
								}
								// 将其相关房源的位置也移除
								for (Integer house : houses) {
									if (checkLists.contains(house)) {
										checkLists.remove(new Integer(house));
									}
								}
								
							} else if (object instanceof SpecialRoomBean) {
								SpecialRoomBean house = (SpecialRoomBean) object;
								
								// 判断是否还有房源被选择
								ArrayList<Integer> houses = buildHaveHouseMap.get(house.getBuildingId());
								
								if (checkLists.contains(position)) {
									checkLists.remove(new Integer(position));
								}
								
								// The building stays ticked while any of its rooms is ticked, and
								// is unticked along with its last ticked room.
								boolean isStillNeedCheckBuild = false;
								
								if (houses != null) {
									for (Integer position : houses) {
										if (checkLists.contains(position)) {
											isStillNeedCheckBuild = true;
										}
									}
								}
								
								// 没有房源被选择时取消楼盘的选择
								if (!isStillNeedCheckBuild) {
									int buildPosition = buildIdPositionMap.get(house.getBuildingId());
									if (checkLists.contains(buildPosition)) {
										checkLists.remove(new Integer(buildPosition));
									}
								}
								
							}
						}
						// Rebinds every row so the building and room checkboxes affected above
						// show their new state.
						mAdapter.notifyDataSetChanged();
					}
				});
				// Syncs the recycled checkbox with checkLists; the early return in the listener
				// makes this safe to fire.
				if (!isCheckAll && !checkLists.contains(position)) {
					holder.mCheckBox.setChecked(false);
				} else {
					holder.mCheckBox.setChecked(true);
				}
			} else {
				// Outside edit mode the box is cleared and hidden. Since checkLists was emptied
				// when edit mode ended, any old listener returns early.
				holder.mCheckBox.setChecked(false);
				holder.mCheckBox.setVisibility(View.GONE);
				
			}
			return convertView;
		}
	}
	
	/**
	 * Caches one row's views and is stored as that row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private RelativeLayout rootLayout;
		private RelativeLayout building_info;// 楼宇的信息
		private TextView building_name;
		
		private RelativeLayout house_info;// 房源的信息
		private CheckBox mCheckBox;
		private TextView house_number;// 这个是房间号（是一个字符串）
		private TextView unit_price;// 一口价
		private TextView save_money;// 优惠金额
		private ImageView house_prefer_price;// 特功优惠，已出售背景
	}
	
	/**
	 * 获取所有收藏的特价房
	 * 
	 */
	class GetAllCollectionTask extends AsyncTask<String, Void, SpecialRoomDTO> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shown here is dismissed at the end of onPostExecute, whatever the result.
			showDialog();
		}
		
		@Override
		protected SpecialRoomDTO doInBackground(String... params) {
			// A MessagingException leaves dto null, which onPostExecute treats like an empty
			// collection.
			SpecialRoomDTO dto = null;
			try {
				dto = app.getApiManager().getCollectionSpecialRoom(params[0]);
			} catch (MessagingException e) {
			}
			return dto;
		}
		
		@Override
		protected void onPostExecute(SpecialRoomDTO result) {
			
			// Only a non-null reply with result code "0" is used; anything else empties the list.
			if (result != null && "0".equals(result.getResultCode())) {
				List<SpecialRoomBean2> mBuildingList = result.getInfo().getResult();// 特价房楼盘列表
				buildHaveHouseMap.clear(); // 清除所有的数据
				buildIdPositionMap.clear();
				lists.clear();
				// For example, building A with rooms r1 and r2, then building B with r3, gives
				// lists [A, r1, r2, B, r3], buildIdPositionMap {A:0, B:3} and buildHaveHouseMap
				// {A:[1,2], B:[4]}.
				for (SpecialRoomBean2 specialRoomBean2 : mBuildingList) {
					lists.add(specialRoomBean2);
					
					buildIdPositionMap.put(specialRoomBean2.getBuildingId(), lists.size() - 1);
					
					List<SpecialRoomBean> roomList = specialRoomBean2.getAppSpecialRoomDtoList();
					ArrayList<Integer> indexList = new ArrayList<Integer>();
					for (SpecialRoomBean specialRoomBean : roomList) {
						lists.add(specialRoomBean);
						indexList.add(lists.size() - 1);
					}
					
					buildHaveHouseMap.put(specialRoomBean2.getBuildingId(), indexList);
				}
				setViewState(lists.isEmpty());
				mAdapter = new LikeHouseAdapter();
			} else {
				lists.clear();
				setViewState(true);
				mAdapter = new LikeHouseAdapter();
			}
			// Runs after both branches, so the list view and the dialog are updated even when the
			// load fails.
			mListView.setAdapter(mAdapter);
			dismissDialog();
			super.onPostExecute(result);
		}
	}
}
