/*
 * Builds a two-column filter picker in which one child can be chosen per parent group, and each
 * group keeps its choice while the user moves between groups. Per-group state lives in two
 * parallel six-slot arrays: the highlighted child index and the key of the chosen entry, taken
 * from the matching MoreConfigDTO in mAllData. Parent clicks swap the shared childrenItem list and
 * restore that group's highlight; child clicks record the new index and key. Reset clears both
 * arrays, and confirm hands the key array to NewOnSelectListener. init must run before any other
 * method that touches the adapters or views.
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
import com.welronia.smartestate.android.adapter.NewChildTextAdapter;
import com.welronia.smartestate.android.adapter.NewTextAdapter;
import com.welronia.smartestate.android.data.dto.ConfigDTO;
import com.welronia.smartestate.android.data.dto.MoreConfigDTO;
import com.welronia.smartestate.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewMultiChoose extends LinearLayout implements ViewBaseAction, View.OnClickListener {
	private static final String TAG = "ViewMultiChoose";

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
	
	private Button mResetBtn;//重置
	private Button mConfirmBtn;//确认

	private LinearLayout llBottomlLayout;// 底部按钮layout
	private Button btnConfirm;// 底部按钮
	private Button btnReset;// 底部按钮

	/** 行政区 */
	private ArrayList<ConfigDTO> groups = new ArrayList<ConfigDTO>();

	/**
	 * Entries of the shown group; the child adapter reads this list, so it is cleared and refilled
	 * in place.
	 */
	public LinkedList<String> childrenItem = new LinkedList<String>();
	/** 街区 */
	public SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();

	private NewTextAdapter earaListViewAdapter;
	private NewChildTextAdapter childListViewAdapter;

	private OnSelectListener mOnSelectListener;

	/**
	 * Scroll targets for setDefaultSelect, changed only by updateShowText.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	private String showString = "不限";

	/**
	 * Index of the group whose children are shown; child clicks store their choice under this
	 * index.
	 */
	public int tempParentPosition = 0;
	
	public static final int TAB_1_POSITION = 1;
	public static final int TAB_4_POSITION = 4;

	/**
	 * Set only by the two-argument constructor; TAB_1_POSITION hides the bottom buttons, and
	 * TAB_4_POSITION hides the tabs and wires reset and confirm.
	 */
	private int mCurrentPosition;
	
	/**
	 * Per-group highlighted child index and chosen key, indexed by group position; both get six
	 * slots in initChoosedList.
	 */
	private int[] choosedChildPosition;
	private String[] finalChoosedList;
	/**
	 * Expected in the same order as groups, since a group's index also picks its MoreConfigDTO
	 * here.
	 */
	private List<MoreConfigDTO> mAllData = new ArrayList<MoreConfigDTO>();
	
	public ViewMultiChoose(Context context) {
		super(context);
	}
	
	public ViewMultiChoose(Context context, int POSITION_NEW_TAB) {
		super(context);
		mCurrentPosition = POSITION_NEW_TAB;
	}
	
	public ViewMultiChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Highlights the group whose value equals text1 and, in it, the child whose text without "不限"
	 * equals trimmed text2. It moves tempParentPosition but leaves choosedChildPosition and
	 * finalChoosedList unchanged.
	 */
	public void updateShowText(String text1, String text2){
		if (text1 == null || text2 == null) {
			return;
		}
		for (int i = 0; i < groups.size(); i++) {
			if (text1.equals(groups.get(i).getValue())) {
				earaListViewAdapter.setSelectedPosition(i);
				childrenItem.clear();
				// Group indexes are checked against children.size(), so the map's keys are
				// expected to run from 0 with no gaps.
				if(i < children.size()) {
					childrenItem.addAll(children.get(i));
				}
				tEaraPosition = i;
				tempParentPosition = i;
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
		setDefaultSelect();
	}
	
	/**
	 * Group and child data are kept by reference, while allData is added into mAllData. The arrays
	 * are allocated before the adapters so that the child adapter can read slot 0.
	 */
	public void init(Context context, ArrayList<ConfigDTO> _groups, SparseArray<LinkedList<String>> _children, List<MoreConfigDTO> allData) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.second_menu_dis_layout, this, true);
		
		parentListView = (ListView) findViewById(R.id.parent_listView);
		childListView = (ListView) findViewById(R.id.child_listView);

		rlTab1Layout = (RelativeLayout) findViewById(R.id.tab_1_layout);
		rlTab2Layout = (RelativeLayout) findViewById(R.id.tab_2_layout);
		mDividedLine = findViewById(R.id.choose_divided_line1);
		rlTab1Layout.setOnClickListener(this);
		rlTab2Layout.setOnClickListener(this);

		mResetBtn = (Button) findViewById(R.id.reset_btn);
		mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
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
			break;
		case TAB_4_POSITION:
			llTopTabLayout.setVisibility(View.GONE);
			mDividedLine.setVisibility(View.GONE);
			mConfirmBtn.setOnClickListener(this);
			mResetBtn.setOnClickListener(this);
			
			mConfirmBtn.setTextSize(16);
			mResetBtn.setTextSize(16);
			break;

		default:
			break;
		}

		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.popmenu_bg));

		// Assigned before initChoosedList, whose reset step skips filling the arrays when either
		// is null.
		groups = _groups;
		children = _children;
		
		mAllData.addAll(allData);
		
		//init multi choose list and currentposition childlist
		initChoosedList();
		earaListViewAdapter = new NewTextAdapter(context, groups, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector, 1);
		earaListViewAdapter.setTextSize(16);//设置item文字大小
		//init select 0
		earaListViewAdapter.updateSingleChooseChange(0, true);
		parentListView.setAdapter(earaListViewAdapter);
		earaListViewAdapter.setOnItemClickListener(new NewTextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				LogUtil.i(TAG, "earaListViewAdapter setOnItemClickListener onItemClick");
				// Clicks at or past the child map's size are ignored.
				if (position < children.size()) {
					tempParentPosition = position;
					
					childrenItem.clear();
					childrenItem.addAll(children.get(position));
					//update select postion
					if(position < finalChoosedList.length) {
						//set selected for each child list
						childListViewAdapter.setSelectedPositionNoNotify(choosedChildPosition[tempParentPosition]);
						//record the key of the group's highlighted child
						List<ConfigDTO> tempDtos = mAllData.get(tempParentPosition).getType();
						// Example: group 2 with choosedChildPosition[2] = 1 and three types
						// records the key of type 1; with no types list, or one shorter than the
						// index, it records an empty string.
						if(tempDtos != null && choosedChildPosition[position] < tempDtos.size()){
							// Opening a group records the key of its highlighted child (the first
							// entry until one is chosen). A group never opened stays "" on confirm.
							finalChoosedList[position] = tempDtos.get(choosedChildPosition[position]).getKey();
						}else{
							finalChoosedList[position] = "";
						}
					}
					childListViewAdapter.notifyDataSetChanged();
					
				}
			}
		});
		// Fills the child column with group 0, the group highlighted above; key 0 must be in the
		// map.
		childrenItem.addAll(children.get(0));
		childListViewAdapter = new NewChildTextAdapter(context, childrenItem, R.drawable.choose_eara_item_selector2, R.drawable.choose_plate_item_selector, 2);
		childListViewAdapter.setTextSize(16);//设置item文字大小
		//init select first
		childListViewAdapter.setSelectedPositionNoNotify(choosedChildPosition[0]);
		childListView.setAdapter(childListViewAdapter);
		childListViewAdapter.setOnItemClickListener(new NewChildTextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				LogUtil.i(TAG, "childListViewAdapter setOnItemClickListener onItemClick");
				showString = childrenItem.get(position);
				// Saving the index lets a later click on this group restore the same highlight.
				choosedChildPosition[tempParentPosition] = position;//update current select position 
				List<ConfigDTO> tempDtos = mAllData.get(tempParentPosition).getType();
				if(tempDtos != null && position < tempDtos.size()){
					finalChoosedList[tempParentPosition] = tempDtos.get(position).getKey();
				}else{
					finalChoosedList[tempParentPosition] = "";
				}
				
				// whole finalChoosedList is for confirm
				LogUtil.i(TAG, "最终选中数据： "+finalChoosedList[tempParentPosition]);
			}
		});
		
		setDefaultSelect();
	}

	/**
	 * 初始化初始选中各种信息
	 */
	private void initChoosedList() {
		// Six slots fix how many groups can keep a choice.
		finalChoosedList = new String[6];
		choosedChildPosition = new int[6];
		resetSelectArray();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_1_layout:
			ivDivided1.setVisibility(View.VISIBLE);
			ivDivided2.setVisibility(View.GONE);
			break;
		case R.id.tab_2_layout:
			ivDivided1.setVisibility(View.GONE);
			ivDivided2.setVisibility(View.VISIBLE);
			break;
		// Clears every slot's key and index, resets the parent highlight and moves the child
		// highlight to the first row; the child column keeps showing whichever group it had.
		case R.id.reset_btn:
			resetSelectArray();
			//reset first pos
			earaListViewAdapter.restChoose(true);
			childListViewAdapter.setSelectedPosition(0);
			break;
		case R.id.confirm_btn:
			// Passes the array itself, so later clicks change what the receiver holds; the
			// listener must be set before confirm is pressed, since it is called directly.
			mNewOnSelectListener.getSelects(finalChoosedList);
			break;
		default:
			break;
		}
	}
	

	/**
	 * 重置初始选中数据 
	 */
	private void resetSelectArray() {
		// Skipped when either is null, leaving the arrays at Java defaults: null keys and zero
		// indexes.
		if(groups == null || children == null){
			return;
		}
		finalChoosedList[0] = "";
		finalChoosedList[1] = "";
		finalChoosedList[2] = "";
		finalChoosedList[3] = "";
		finalChoosedList[4] = "";
		finalChoosedList[5] = "";
		choosedChildPosition[0] = 0;
		choosedChildPosition[1] = 0;
		choosedChildPosition[2] = 0;
		choosedChildPosition[3] = 0;
		choosedChildPosition[4] = 0;
		choosedChildPosition[5] = 0;
	}
	
	/**
	 * Only scrolls the lists; the highlights come from the adapters.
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
	public void setOnNewSelectedListener(NewOnSelectListener onSelectListener) {
		mNewOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String showText, int parentPosition, int chidPosition);
	}
	public interface NewOnSelectListener {
		/**
		 * selectedLIst has six entries, one per group index, with an empty string for groups that
		 * recorded no key.
		 */
		public void getSelects(String[] selectedLIst);
	}
	
	public NewOnSelectListener mNewOnSelectListener;

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	public NewTextAdapter getEaraListViewAdapter() {
		return earaListViewAdapter;
	}

	public NewChildTextAdapter getChildListViewAdapter() {
		return childListViewAdapter;
	}
}
