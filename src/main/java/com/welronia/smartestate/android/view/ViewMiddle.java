/*
 * Builds a two-column picker: a parent list of groups and a child list showing the entries of the
 * selected group, inflated and wired by init. The parent adapter reads the shared groups list and
 * the child adapter reads the shared childrenItem list. Clicks and tab switches refill these lists
 * in place and notify the adapters. The top tabs can swap in a second data set, and saved area and
 * metro copies restore either one. Choices reach the caller through OnSelectListener.getValue with
 * the text, both positions and the current type. init must run before updateShowText or
 * setDefaultSelect, since it creates the adapters and finds the views.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.adapter.TextAdapter;
import com.welronia.smartestate.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewMiddle extends LinearLayout implements ViewBaseAction, View.OnClickListener {
	private static final String TAG = "ViewMiddle";

	private ListView parentListView;// 行政区
	private ListView childListView;// 街區

	private LinearLayout llTopTabLayout;// 顶部切换层
	private RelativeLayout rlTab1Layout;// 顶部切换layout1
	private RelativeLayout rlTab2Layout;// 顶部切换layout2
	private ImageView ivDivided1;// 顶部切换底部分割线图片
	private ImageView ivDivided2;// 顶部切换底部分割线图片
	private TextView tvName1;// 顶部切换文件显示
	private TextView tvName2;// 顶部切换文件显示
	private View mDividedLine;// 分割线

	private LinearLayout llBottomlLayout;// 底部按钮layout
	private Button btnConfirm;// 底部按钮
	private Button btnReset;// 底部按钮

	/** 行政区 */
	private ArrayList<String> groups = new ArrayList<String>();
	/** 街区 */
	public SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();

	// metro data
	/** 地铁 */
	private ArrayList<String> mEtroGroups = new ArrayList<String>();
	/** 地铁 */
	public SparseArray<LinkedList<String>> mMetroChild = new SparseArray<LinkedList<String>>();
	// area data
	/** 行政区 */
	private ArrayList<String> mAreaGroups = new ArrayList<String>();
	/** 街区 */
	public SparseArray<LinkedList<String>> mAreaChild = new SparseArray<LinkedList<String>>();
	
	/**
	 * Adapter for the parent column, built in init over groups, so any change to groups needs
	 * notifyDataSetChanged on it before it shows.
	 */
	private TextAdapter earaListViewAdapter;
	private TextAdapter childListViewAdapter;

	/**
	 * Entries of the currently shown group; the child adapter is built over this same list, so it
	 * is cleared and refilled rather than replaced.
	 */
	public LinkedList<String> childrenItem = new LinkedList<String>();
	public LinkedList<String> parentList = new LinkedList<String>();
	
	private OnSelectListener mOnSelectListener;

	/**
	 * Group and child indexes that setDefaultSelect scrolls to and init uses as the first
	 * highlight; both stay 0 until updateShowText finds a match.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	private String showString = "不限";

	/**
	 * Last parent and child positions chosen, passed to the listener; mChildSelect is not reset
	 * when a new parent is clicked, only when the tabs switch data.
	 */
	public int mParentSelect = 0;
	public int mChildSelect = 0;
	
	/**
	 * Starts at 256, the same value as TYPE_AREA, so the area data counts as shown before any tab
	 * is clicked.
	 */
	public int mCurrentType = 256;
	public static final int TAB_1_POSITION = 1;
	public static final int TAB_4_POSITION = 4;
	
	public static final int TYPE_AREA = 256;
	public static final int TYPE_METRO = 257;
	/**
	 * Set only by the two-argument constructor; init compares it with TAB_1_POSITION and
	 * TAB_4_POSITION to choose which bars and buttons to show, and any other value takes the
	 * default branch.
	 */
	private int mCurrentPosition;
	public ViewMiddle(Context context) {
		super(context);
	}
	
	public ViewMiddle(Context context, int POSITION_NEW_TAB) {
		super(context);
		mCurrentPosition = POSITION_NEW_TAB;
	}
	
	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Highlights the group whose text equals text1 and, within it, the child whose text with "不限"
	 * removed equals trimmed text2. If no group matches, the child list is left as it was and the
	 * child search runs over that older list. Example: text2 " " trims to "", which matches a
	 * child reading exactly "不限".
	 */
	public void updateShowText(String text1, String text2){
		if (text1 == null || text2 == null) {
			return;
		}
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).equals(text1)) {
				earaListViewAdapter.setSelectedPosition(i);
				childrenItem.clear();
				// Group indexes are checked against children.size(), so the map's keys are
				// expected to run from 0 with no gaps.
				if(i < children.size()) {
					childrenItem.addAll(children.get(i));
				}
				tEaraPosition = i;
				mParentSelect = i;
				break;
			}
		}
		
		for(int i=0; i<childrenItem.size(); i++){
			String tempString = childrenItem.get(i);
			String replace = tempString.replace("不限", "");
			if(replace.equals(text2.trim())){
				childListViewAdapter.setSelectedPosition(i);
				tBlockPosition = i;
				break;
			}
		}
		// Scrolls both lists to the new indexes; setting the highlight alone does not move them.
		setDefaultSelect();
	}
	
	/**
	 * Inflates the layout into this view, sets up the tabs and bottom bar for mCurrentPosition,
	 * then builds both adapters; the metro arguments are used only for TAB_1_POSITION.
	 */
	public void init(Context context, ArrayList<String> _groups, SparseArray<LinkedList<String>> _children, ArrayList<String> metroGroups, SparseArray<LinkedList<String>> metroChilds) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.second_menu_dis_layout, this, true);
		
		parentListView = (ListView) findViewById(R.id.parent_listView);
		childListView = (ListView) findViewById(R.id.child_listView);

		rlTab1Layout = (RelativeLayout) findViewById(R.id.tab_1_layout);
		rlTab2Layout = (RelativeLayout) findViewById(R.id.tab_2_layout);
		mDividedLine = findViewById(R.id.choose_divided_line1);
		rlTab1Layout.setOnClickListener(this);
		rlTab2Layout.setOnClickListener(this);

		ivDivided1 = (ImageView) findViewById(R.id.tab_divided_img_1);
		ivDivided2 = (ImageView) findViewById(R.id.tab_divided_img_2);
		
		tvName1 = (TextView) findViewById(R.id.tab_text_1);
		tvName2 = (TextView) findViewById(R.id.tab_text_2);
    	tvName1.setTextSize(16);
    	tvName2.setTextSize(16);
		
		llBottomlLayout = (LinearLayout) findViewById(R.id.bottom_btn_layout);
		llTopTabLayout = (LinearLayout) findViewById(R.id.top_tab_choose_layout);

		switch (mCurrentPosition) {
		case TAB_1_POSITION:
			llBottomlLayout.setVisibility(View.GONE);
			// Without metro data the tab bar and its divider are hidden, and mMetroChild stays an
			// empty map, which also makes a tab 2 click do nothing.
			if (metroGroups == null || metroChilds == null) {
				llTopTabLayout.setVisibility(View.GONE);
				mDividedLine.setVisibility(View.GONE);
			}else {
				mEtroGroups.addAll(metroGroups);
				mMetroChild = metroChilds;
			}
			break;
		case TAB_4_POSITION:
			btnConfirm = (Button) findViewById(R.id.confirm_btn);
			btnReset = (Button) findViewById(R.id.reset_btn);
			btnConfirm.setOnClickListener(this);
			btnReset.setOnClickListener(this);
			
			btnConfirm.setTextSize(16);
			btnReset.setTextSize(16);
			break;

		default:
			break;
		}

		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.popmenu_bg));

		// mAreaGroups keeps a separate copy so the area names can be restored after groups is
		// refilled with metro names; mAreaChild and children share the same map.
		mAreaGroups.addAll(_groups);
		groups.addAll(_groups);
		mAreaChild = _children;
		children = _children;
		
		earaListViewAdapter = new TextAdapter(context, groups, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector, 1);
		earaListViewAdapter.setTextSize(16);//设置item文字大小
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		parentListView.setAdapter(earaListViewAdapter);
		earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				LogUtil.d(TAG, "earaListViewAdapter setOnItemClickListener onItemClick");
				// An index at or past the child map's size is ignored: neither the selection nor
				// the child column changes.
				if (position < children.size()) {
					mParentSelect = position;
					LinkedList<String> tempChild = children.get(position);
					// A group with no children counts as a final choice: its own name goes to the
					// listener and the child column is emptied.
					if (tempChild == null || tempChild.size() == 0) {
                        if (mOnSelectListener != null) {
                        	mOnSelectListener.getValue(groups.get(position), mParentSelect, mChildSelect, mCurrentType);
                        }
						childrenItem.clear();
						childListViewAdapter.notifyDataSetChanged();
					} else {
						childrenItem.clear();
						childrenItem.addAll(children.get(position));
						childListViewAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		
		if (tEaraPosition < children.size()) {
			childrenItem.addAll(children.get(tEaraPosition));// 需要注意了，不要因为tEaraPosition越界导致崩溃
		}	
		childListViewAdapter = new TextAdapter(context, childrenItem, R.drawable.choose_eara_item_selector2, R.drawable.choose_plate_item_selector, 2);
		childListViewAdapter.setTextSize(16);//设置item文字大小
		
		// tBlockPosition is 0 unless updateShowText ran, so the first child is highlighted by
		// default.
		childListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		childListView.setAdapter(childListViewAdapter);
		childListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				LogUtil.d(TAG, "childListViewAdapter setOnItemClickListener onItemClick");
				// The raw child text is stored here, without the "不限" removal that init applies.
				showString = childrenItem.get(position);
				mChildSelect = position;
                if (mOnSelectListener != null) {
                	mOnSelectListener.getValue(showString, mParentSelect, mChildSelect, mCurrentType);
                }
			}
		});
		
		// Picks the initial display text; with no child at that index it keeps its default.
		// Example: both the default and a child reading "不限" end as an empty string after the
		// replace below.
		if (tBlockPosition < childrenItem.size()) {
			showString = childrenItem.get(tBlockPosition);
		}
		if (showString.contains("不限")) {
			showString = showString.replace("不限", "");
		}
		
		setDefaultSelect();
	}

	@Override
	public void onClick(View v) {
		// Tab 1 restores the area data; tab 2 switches to metro data only when the metro map holds
		// an entry at key 0.
		switch (v.getId()) {
		case R.id.tab_1_layout:
			mCurrentType = TYPE_AREA;
			ivDivided1.setVisibility(View.VISIBLE);
			ivDivided2.setVisibility(View.GONE);
			updateTwoListData(mCurrentType);
			break;
		case R.id.tab_2_layout:
			if (mMetroChild.get(0) == null) {
				break;
			}
			mCurrentType = TYPE_METRO;
			ivDivided1.setVisibility(View.GONE);
			ivDivided2.setVisibility(View.VISIBLE);
			updateTwoListData(mCurrentType);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Swaps both columns to the chosen data set and resets both selections to the first entry; it
	 * returns early while groups is empty, so an empty area list means the tabs never change the
	 * data.
	 */
	private void updateTwoListData(int type) {
		switch (type) {
			case TYPE_AREA:
				if (groups == null || groups.size() == 0) {
					return;
				}
				// groups is the same list instance handed to the parent adapter in init, so it is
				// refilled in place and then notified.
				groups.clear();
				groups.addAll(mAreaGroups);
				mParentSelect = 0;
				earaListViewAdapter.setSelectedPositionNoNotify(0);
				earaListViewAdapter.notifyDataSetChanged();
				//clear childlist data and update to areachild data
				if(childrenItem != null && childrenItem.size() != 0){
					childrenItem.clear();
				}
				// children is the map the parent click listener reads, so reassigning it makes
				// later parent clicks use this data set.
				children = mAreaChild;
				// Key 0 must be present, since its entries fill the child column.
				childrenItem.addAll(children.get(0));
				mChildSelect = 0;
				childListViewAdapter.setSelectedPositionNoNotify(0);
				childListViewAdapter.notifyDataSetChanged();
				
				break;
			case TYPE_METRO:
				if (groups == null || groups.size() == 0) {
					return;
				}
				groups.clear();
				groups.addAll(mEtroGroups);
				mParentSelect = 0;
				earaListViewAdapter.setSelectedPositionNoNotify(0);
				earaListViewAdapter.notifyDataSetChanged();
				
				//clear childlist data and update to metro child data
				if(childrenItem != null && childrenItem.size() != 0){
					childrenItem.clear();
				}
				children = mMetroChild;
				childrenItem.addAll(children.get(0));
				mChildSelect = 0;
				childListViewAdapter.setSelectedPositionNoNotify(0);
				childListViewAdapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * setSelection scrolls each list to the stored index; it does not change the adapters'
	 * highlight.
	 */
	public void setDefaultSelect() {
		parentListView.setSelection(tEaraPosition);
		childListView.setSelection(tBlockPosition);
	}

	public String getShowText() {
		return showString;
	}

	public void setShowText(String showText) {
		this.showString = showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * CurrentType is TYPE_AREA or TYPE_METRO and tells which data set the two positions refer
		 * to.
		 */
		public void getValue(String showText, int parentPosition, int chidPosition, int CurrentType);
	}

	/**
	 * show and hide from ViewBaseAction do nothing in this view.
	 */
	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	public TextAdapter getEaraListViewAdapter() {
		return earaListViewAdapter;
	}

	public TextAdapter getChildListViewAdapter() {
		return childListViewAdapter;
	}
}
