/*
 * Shows a filter-and-sort form for special listings, with an area picker, room-type and decoration
 * toggles, a single price band and a single sort order. Every selection lives in static fields, so
 * it outlives this activity instance; initView ends by calling recoveryData to repaint the chosen
 * buttons from that state. onCreate starts a background config fetch that fills the area maps and
 * posts DATA_SUCCESS or DATA_FAIL to the handler. On confirm, the toggled ids are turned into
 * comma-separated codes and returned to the caller in an Intent with result code 1.
 */
package com.welronia.smartestate.android.activity.comments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.ConfigAreaDTO;
import com.welronia.smartestate.android.data.dto.ConfigDTO;
import com.welronia.smartestate.android.data.dto.SpecialConfigsDTO;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.ToastTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterAndSortActivity extends BasicAct{
	private TextView tv_cancle,tv_clear,tv_confirm,room1,room2,room3,room4,room5,price1,price2,price3,price4,price5;
	private TextView simple_renovation,normal_renovation,good_renovation,recommoned_sort,price_asc_sort,price_desc_sort,area_asc_sort,area_desc_sort;
	/**
	 * Room ids "1" to "5" that are currently toggled on, kept in tap order; being static, they
	 * persist until clearAll empties them.
	 */
	private static ArrayList<String> chooseRommList=new ArrayList<String>();
	/**
	 * Decoration ids "1" to "3" that are currently toggled on, in tap order; confirm maps them to
	 * the codes sent back.
	 */
	private static ArrayList<String> chooseRenovationList=new ArrayList<String>();
	private RelativeLayout choose_area_layout;
    private TextView tv_area;  
    public List<ConfigAreaDTO> mAreaList;
    public List<ConfigDTO> mRoomList;
    public List<ConfigDTO> mDecorTypeList;
    public List<ConfigDTO> mSortTypeList;
    /**
     * Filled by getAreaConfig: parent names here and parent keys in the next list share the same
     * index order.
     */
    public static ArrayList<String> mAreaParentsList=new ArrayList<String>();
    public static ArrayList<String> mAreaParentsKeyList=new ArrayList<String>();
	/**
	 * maps links a parent key to its child names and childMaps links the same key to its child
	 * keys, with both child lists in the same order.
	 */
	public static HashMap<String, ArrayList<String>> maps=new HashMap<String, ArrayList<String>>();
	public static HashMap<String, ArrayList<String>> childMaps=new HashMap<String, ArrayList<String>>();
	
	/**
	 * Canton and circle keys come from the ChooseAreaActivity result and are sent both back to
	 * that picker and to the caller.
	 */
	private static String mCantonKey="";
	private static String mCircleKey="";
	private static String mRoomType="";		//特殊房源房型ID1,ID2...(多个)
	private static String mDecorType="";	//特殊房源装修类型ID1,ID2...(多个)
	private static String mSortType="";		//特殊房源排序类型
	private static String mLowArea="";		//特殊房源面积低区间
	private static String mHighArea="";		//特殊房源面积高区间
	/**
	 * An empty bound means open-ended, so the lowest band is "" to "4000" and the highest is
	 * "10000" to "".
	 */
	private static String mLowPrice="";		//特殊房源价格低区间
	private static String mHighPrice="";	//特殊房源价格高区间
	
	/**
	 * Display text for the chosen area, which recoveryData puts back into tv_area.
	 */
	private static String currentArea="";
	
	//消息状态常量
	public static final int DATA_SUCCESS = 0x1001;
	public static final int DATA_FAIL = 0x1002;
	
	@Override
	protected void onHandleMessage(Message msg) {
		// Runs first so that the dialog opened in onCreate closes on both success and failure.
		dismissDialog();
		switch (msg.what) {
		
		case DATA_SUCCESS:
			// Nothing to do here because the fetch thread has already stored its results in the
			// fields.
			break;
			
		case DATA_FAIL:
			ToastTools.show(FilterAndSortActivity.this, "获取配置信息出错", -1);
			break;

		}
		super.onHandleMessage(msg);
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog stays up until the fetch thread posts a message, which onHandleMessage
		// handles by dismissing it.
		showDialog();
		getConfig();
		
		Intent intent=getIntent();
		if(intent!=null){
			// Because the selections are static, a caller passes this extra to start from an empty
			// form instead of the previous choices.
			boolean needClearAll=intent.getBooleanExtra("needClearAll", false);
			if(needClearAll){
				clearAll();
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.tv_cancle:
			finish();
		    break;
		//清空
		case R.id.tv_clear:
			clearAll();
			break;
		//确定
		case R.id.tv_confirm:
			
			// Rebuilt from scratch on each confirm so that pressing confirm twice does not stack
			// codes.
			mRoomType="";
			if(chooseRommList.size()>0){
				// Codes follow the order of the taps; for example, toggling 3 then 1 gives
				// "SPECIAL_ROOM_THREE,SPECIAL_ROOM_ONE" once the trailing comma is cut.
				for (String room : chooseRommList) {
					if(room.equals("1")){
						mRoomType+="SPECIAL_ROOM_ONE,";
					}else if(room.equals("2")){
						mRoomType+="SPECIAL_ROOM_TWO,";
					}else if(room.equals("3")){
						mRoomType+="SPECIAL_ROOM_THREE,";
					}else if(room.equals("4")){
						mRoomType+="SPECIAL_ROOM_FOUR,";
					}else if (room.equals("5")) {
						mRoomType+="SPECIAL_ROOM_OTHER,";
					}	
			     }
			
			 // Cuts the trailing comma; with no toggles set, the loop never runs and the field
			 // stays "".
			 if(mRoomType.length()>1){
				 mRoomType = mRoomType.substring(0, mRoomType.length()-1);
			    }
			}
			
			mDecorType="";
			if(chooseRenovationList.size()>0){
				// Decoration ids 1, 2 and 3 map to ROUGHCAST, SIMPLE and HARDCOVER, joined by
				// commas in tap order.
				for (String decor : chooseRenovationList) {
					if (decor.equals("1")) {
						mDecorType+="ROUGHCAST,";
					}else if(decor.equals("2")){
						mDecorType+="SIMPLE,";
					}else if(decor.equals("3")){
						mDecorType+="HARDCOVER,";
					}
				}
				
				// Cuts the trailing comma, the same way as for room types.
				if(mDecorType.length()>1){
					mDecorType = mDecorType.substring(0, mDecorType.length()-1);
			    }	
			}
			
			// Every key is sent even when its value is empty, so the caller can read all of them
			// without checking whether they exist.
			Intent data=new Intent();
			data.putExtra("canton", mCantonKey);
			data.putExtra("circle", mCircleKey);
			data.putExtra("roomNum", mRoomType);
			data.putExtra("decorType", mDecorType);
			data.putExtra("sortType", mSortType);
			data.putExtra("areaLow", mLowArea);
			data.putExtra("areaHigh", mHighArea);
			data.putExtra("priceLow", mLowPrice);
			data.putExtra("priceHigh", mHighPrice);
			// The caller has to match result code 1; leaving through tv_cancle calls finish
			// without setting any result.
			setResult(1, data);
			finish();
		    break;
		case R.id.choose_area_layout:
			// The current keys go to the picker, and its reply arrives in onActivityResult under
			// request code DATA_SUCCESS.
			Intent intent=new Intent(FilterAndSortActivity.this,ChooseAreaActivity.class);
			intent.putExtra("canton", mCantonKey);
			intent.putExtra("circle", mCircleKey);
			startActivityForResult(intent,DATA_SUCCESS);
			break;
		// Room buttons toggle independently, so more than one room type can be selected.
		case R.id.room1:
			roomChoose(room1, "1");
			break;
		case R.id.room2:
			roomChoose(room2, "2");
			break;
		case R.id.room3:
			roomChoose(room3, "3");
			break;
		case R.id.room4:
			roomChoose(room4, "4");
			break;
		case R.id.room5:
			roomChoose(room5, "5");
			break;
		// Price buttons form a single choice, and each tap replaces both bounds.
		case R.id.price1:
			priceChoose(1);
			break;
		case R.id.price2:
			priceChoose(2);
			break;
		case R.id.price3:
			priceChoose(3);
			break;
		case R.id.price4:
			priceChoose(4);
			break;
		case R.id.price5:
			priceChoose(5);
			break;
		case R.id.simple_renovation:
			renovationChoose(simple_renovation, "1");
			break;
		case R.id.normal_renovation:
			renovationChoose(normal_renovation,"2");
			break;
		case R.id.good_renovation:
			renovationChoose(good_renovation,"3");
			break;
		// Sort positions 0 to 4 map to default, price ascending, price descending, area ascending
		// and area descending.
		case R.id.recommoned_sort:
			sortChoose(0);
			break;
		case R.id.price_asc_sort:
			sortChoose(1);
			break;
		case R.id.price_desc_sort:
			sortChoose(2);
			break;
		case R.id.area_asc_sort:
			sortChoose(3);
			break;
		case R.id.area_desc_sort:
			sortChoose(4);
			break;
		default:
			break;
		}
	}
	
	//选择价格区间
	void priceChoose(int position){
		  // Exactly one button is painted orange, the one at position; any other position, such as
		  // -1 from clearAll, grays all five and leaves the price bounds as they were.
		  switch (position) {
		    case 1:
			  mLowPrice="";
			  mHighPrice="4000";
			  price1.setBackgroundResource(R.drawable.btn_orange);
			  price2.setBackgroundResource(R.drawable.btn_gray);
			  price3.setBackgroundResource(R.drawable.btn_gray);
			  price4.setBackgroundResource(R.drawable.btn_gray);
			  price5.setBackgroundResource(R.drawable.btn_gray);
		    	break;	
		    case 2:
		      mLowPrice="4000";
			  mHighPrice="6000";
			  price1.setBackgroundResource(R.drawable.btn_gray);
			  price2.setBackgroundResource(R.drawable.btn_orange);
			  price3.setBackgroundResource(R.drawable.btn_gray);
			  price4.setBackgroundResource(R.drawable.btn_gray);
			  price5.setBackgroundResource(R.drawable.btn_gray);
		      break;
		    case 3:
		      mLowPrice="6000";
			  mHighPrice="8000";
			  price1.setBackgroundResource(R.drawable.btn_gray);
			  price2.setBackgroundResource(R.drawable.btn_gray);
			  price3.setBackgroundResource(R.drawable.btn_orange);
			  price4.setBackgroundResource(R.drawable.btn_gray);
			  price5.setBackgroundResource(R.drawable.btn_gray);
		      break;
		    case 4:
			  mLowPrice="8000";
			  mHighPrice="10000";
			  price1.setBackgroundResource(R.drawable.btn_gray);
			  price2.setBackgroundResource(R.drawable.btn_gray);
			  price3.setBackgroundResource(R.drawable.btn_gray);
			  price4.setBackgroundResource(R.drawable.btn_orange);
			  price5.setBackgroundResource(R.drawable.btn_gray);
		      break;
		    case 5:
			  mLowPrice="10000";
			  mHighPrice="";
			  price1.setBackgroundResource(R.drawable.btn_gray);
			  price2.setBackgroundResource(R.drawable.btn_gray);
			  price3.setBackgroundResource(R.drawable.btn_gray);
			  price4.setBackgroundResource(R.drawable.btn_gray);
			  price5.setBackgroundResource(R.drawable.btn_orange);
		      break;   
		    default:
		      price1.setBackgroundResource(R.drawable.btn_gray);
			  price2.setBackgroundResource(R.drawable.btn_gray);
			  price3.setBackgroundResource(R.drawable.btn_gray);
			  price4.setBackgroundResource(R.drawable.btn_gray);
			  price5.setBackgroundResource(R.drawable.btn_gray);
		  } 
	}
	
	//选择排序方式
	void sortChoose(int position){
		// An out-of-range position grays every button but still sets the default sort code, which
		// clearAll then overwrites with "".
		switch (position) {
	    case 0:
	    	recommoned_sort.setBackgroundResource(R.drawable.btn_orange);
	    	price_asc_sort.setBackgroundResource(R.drawable.btn_gray);
	    	price_desc_sort.setBackgroundResource(R.drawable.btn_gray);
	    	area_asc_sort.setBackgroundResource(R.drawable.btn_gray);
	    	area_desc_sort.setBackgroundResource(R.drawable.btn_gray);
	    	mSortType="SPECIAL_ROOM_SORT_DEFAULT";
	    	break;
	    case 1:
	    	recommoned_sort.setBackgroundResource(R.drawable.btn_gray);
	    	price_asc_sort.setBackgroundResource(R.drawable.btn_orange);
	    	price_desc_sort.setBackgroundResource(R.drawable.btn_gray);
	    	area_asc_sort.setBackgroundResource(R.drawable.btn_gray);
	    	area_desc_sort.setBackgroundResource(R.drawable.btn_gray);
	    	mSortType="SPECIAL_ROOM_SORT_PRICE_LH";
	    	break;
	    case 2:
			recommoned_sort.setBackgroundResource(R.drawable.btn_gray);
			price_asc_sort.setBackgroundResource(R.drawable.btn_gray);
			price_desc_sort.setBackgroundResource(R.drawable.btn_orange);
			area_asc_sort.setBackgroundResource(R.drawable.btn_gray);
	    	area_desc_sort.setBackgroundResource(R.drawable.btn_gray);
	    	mSortType="SPECIAL_ROOM_SORT_PRICE_HL";
	      break;
	    case 3:
	      recommoned_sort.setBackgroundResource(R.drawable.btn_gray);
		  price_asc_sort.setBackgroundResource(R.drawable.btn_gray);
		  price_desc_sort.setBackgroundResource(R.drawable.btn_gray);
		  area_asc_sort.setBackgroundResource(R.drawable.btn_orange);
    	  area_desc_sort.setBackgroundResource(R.drawable.btn_gray);
    	  mSortType="SPECIAL_ROOM_SORT_AREA_LH";
	      break;
	    case 4:
		  recommoned_sort.setBackgroundResource(R.drawable.btn_gray);
		  price_asc_sort.setBackgroundResource(R.drawable.btn_gray);
		  price_desc_sort.setBackgroundResource(R.drawable.btn_gray);
		  area_asc_sort.setBackgroundResource(R.drawable.btn_gray);
    	  area_desc_sort.setBackgroundResource(R.drawable.btn_orange);
    	  mSortType="SPECIAL_ROOM_SORT_AREA_HL";
	      break;
		default:
		  recommoned_sort.setBackgroundResource(R.drawable.btn_gray);
		  price_asc_sort.setBackgroundResource(R.drawable.btn_gray);
		  price_desc_sort.setBackgroundResource(R.drawable.btn_gray);
		  area_asc_sort.setBackgroundResource(R.drawable.btn_gray);
	      area_desc_sort.setBackgroundResource(R.drawable.btn_gray);
		  mSortType="SPECIAL_ROOM_SORT_DEFAULT";
      	break;
		}
	}
	
	//选择房型
	 void roomChoose(TextView room_type,String room_id){
		 // The contains check keeps each id at most once, and remove(Object) drops the entry by
		 // equals, so a second tap undoes the first.
		 if(chooseRommList.contains(room_id)){
			 room_type.setBackgroundResource(R.drawable.btn_gray);
			 chooseRommList.remove(room_id);
		 }else{
			 room_type.setBackgroundResource(R.drawable.btn_orange);
			 chooseRommList.add(room_id);
		 } 
	}
	 
	//选择装修
	void renovationChoose(TextView room_type,String room_id){
		// Same toggle rule as roomChoose, applied to the decoration list.
		if (chooseRenovationList.contains(room_id)) {
			room_type.setBackgroundResource(R.drawable.btn_gray);
			chooseRenovationList.remove(room_id);
		} else {
			room_type.setBackgroundResource(R.drawable.btn_orange);
			chooseRenovationList.add(room_id);
		}
	}
	
	@Override
	protected void initView() {
		// Every view must be found here before recoveryData and initListener use it.
		setContentView(R.layout.filter_sort_activity);
		tv_cancle=(TextView) findViewById(R.id.tv_cancle);
		tv_clear=(TextView) findViewById(R.id.tv_clear);
		tv_confirm=(TextView) findViewById(R.id.tv_confirm);
		room1=(TextView) findViewById(R.id.room1);
		room2=(TextView) findViewById(R.id.room2);	
		room3=(TextView) findViewById(R.id.room3);
		room4=(TextView) findViewById(R.id.room4);
		room5=(TextView) findViewById(R.id.room5);
		price1=(TextView) findViewById(R.id.price1);
		price2=(TextView) findViewById(R.id.price2);
		price3=(TextView) findViewById(R.id.price3);
		price4=(TextView) findViewById(R.id.price4);
		price5=(TextView) findViewById(R.id.price5);
		simple_renovation=(TextView) findViewById(R.id.simple_renovation);
		normal_renovation=(TextView) findViewById(R.id.normal_renovation);
		good_renovation=(TextView) findViewById(R.id.good_renovation);
		recommoned_sort=(TextView) findViewById(R.id.recommoned_sort);
		price_asc_sort=(TextView) findViewById(R.id.price_asc_sort);
		price_desc_sort=(TextView) findViewById(R.id.price_desc_sort);
		area_asc_sort=(TextView) findViewById(R.id.area_asc_sort);
		area_desc_sort=(TextView) findViewById(R.id.area_desc_sort);
		choose_area_layout=(RelativeLayout) findViewById(R.id.choose_area_layout);
		tv_area=(TextView) findViewById(R.id.tv_area);
		// Only paints selected buttons orange; all others keep the layout's default background.
		recoveryData();
	}

	@Override
	protected void initListener() {
		// Every button routes to onClick, which tells them apart by view id.
		tv_cancle.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		room1.setOnClickListener(this);
		room2.setOnClickListener(this);
		room3.setOnClickListener(this);
		room4.setOnClickListener(this);
		room5.setOnClickListener(this);
		price1.setOnClickListener(this);
		price2.setOnClickListener(this);
		price3.setOnClickListener(this);
		price4.setOnClickListener(this);
		price5.setOnClickListener(this);
		simple_renovation.setOnClickListener(this);
		normal_renovation.setOnClickListener(this);
		good_renovation.setOnClickListener(this);
		recommoned_sort.setOnClickListener(this);
		price_asc_sort.setOnClickListener(this);
		price_desc_sort.setOnClickListener(this);
		area_asc_sort.setOnClickListener(this);
		area_desc_sort.setOnClickListener(this);
		choose_area_layout.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * 重置所有筛选选项
	 */
	private void clearAll() {
		// sortChoose(-1) sets the default sort code, so mSortType is set back to "" just after it;
		// a cleared form therefore sends an empty sort.
		sortChoose(-1);
		priceChoose(-1);
		mSortType="";
		simple_renovation.setBackgroundResource(R.drawable.btn_gray);
		normal_renovation.setBackgroundResource(R.drawable.btn_gray);
		good_renovation.setBackgroundResource(R.drawable.btn_gray);
		mDecorType="";
		mLowArea="";
		mLowPrice="";
		mHighArea="";
		mHighPrice="";
		room1.setBackgroundResource(R.drawable.btn_gray);
		room2.setBackgroundResource(R.drawable.btn_gray);
		room3.setBackgroundResource(R.drawable.btn_gray);
		room4.setBackgroundResource(R.drawable.btn_gray);
		room5.setBackgroundResource(R.drawable.btn_gray);
		mRoomType="";
		// Touches the views, so the views must already be bound by initView when this runs from
		// onCreate or from tv_clear.
		tv_area.setText("");
		currentArea="";
		mCantonKey="";
		mCircleKey="";
		chooseRommList.clear();
		chooseRenovationList.clear();
	}
	
	/**
	 * 页面切换之后数据返回处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the area picker's request code is handled; other codes are ignored.
		switch (requestCode) {
		case DATA_SUCCESS:
			// data is null when the picker closes without setting a result, and then the earlier
			// keys and text stay in place.
			if (data!=null) {
				mCantonKey=data.getStringExtra("canton");
				mCircleKey=data.getStringExtra("circle");
				// The "content" extra holds the display text, which is saved in currentArea so it
				// can be shown again on the next visit.
				String area=data.getStringExtra("content");
				currentArea=area;
				tv_area.setText(area);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取配置信息
	 */
	void getConfig(){
		// The network call runs off the main thread, and results come back through mHandler
		// messages.
		new Thread() {
			@Override
			public void run() {
				
				try {
					// Only MessagingException is caught, and it turns into a DATA_FAIL message
					// that shows a toast.
					SpecialConfigsDTO specialConfigsDTO=app.getApiManager().getSpecialSearchTypeConfig(HouseApplication.mCurrentCityArea);
					mAreaList=specialConfigsDTO.getCantonAndCircle();
					// Rebuilds the static area maps on this background thread before the success
					// message is posted.
					getAreaConfig(mAreaList);
					mRoomList=specialConfigsDTO.getRoomNum();
					mDecorTypeList=specialConfigsDTO.getDecorType();
					mSortTypeList=specialConfigsDTO.getSortType();
				    // Posted only after all four lists have been assigned.
				    mHandler.sendEmptyMessage(DATA_SUCCESS);
				} catch (MessagingException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DATA_FAIL);
				}
	    	
			}
		}.start();

	}
	
	/**
	 * 将区域按父节点一级和二级分类处理
	 * @param AreaList
	 */
	void getAreaConfig(List<ConfigAreaDTO> AreaList){
		// A null or empty list returns early, so the maps from an earlier load are kept.
		if(AreaList==null||AreaList.size()<=0){
			return;
		 }
		
		// Cleared before the rebuild so that a reload does not append duplicates.
		mAreaParentsList.clear();
		mAreaParentsKeyList.clear();
		maps.clear();
		childMaps.clear();
		
		for (ConfigAreaDTO configAreaDTO : AreaList) {
			mAreaParentsList.add(configAreaDTO.getValue());
			mAreaParentsKeyList.add(configAreaDTO.getKey());
			// For example, a canton with key K and two circles gives maps K→[v1,v2] and childMaps
			// K→[k1,k2], with names and keys at matching indexes.
			int circle_size=configAreaDTO.getBusinessCircle().size();
			ArrayList<String> childValueList=new ArrayList<String>();
			ArrayList<String> childKeyList=new ArrayList<String>();
			for (int j = 0; j < circle_size; j++) {
				childValueList.add(configAreaDTO.getBusinessCircle().get(j).getValue());
				childKeyList.add(configAreaDTO.getBusinessCircle().get(j).getKey());
			}
			// A repeated parent key replaces the earlier child lists in both maps, but the parent
			// lists keep both entries.
			maps.put(configAreaDTO.getKey(), childValueList);
			childMaps.put(configAreaDTO.getKey(), childKeyList);
		}
	}
	
	/**
	 * 数据回显设置
	 */
	void recoveryData(){
		//区域的回显
		tv_area.setText(currentArea);
		
		// 房型显示处理
		for (String room : chooseRommList) {
			if (room.equals("1")) {
				room1.setBackgroundResource(R.drawable.btn_orange);
			} else if (room.equals("2")) {
				room2.setBackgroundResource(R.drawable.btn_orange);
			} else if (room.equals("3")) {
				room3.setBackgroundResource(R.drawable.btn_orange);
			} else if (room.equals("4")) {
				room4.setBackgroundResource(R.drawable.btn_orange);
			} else if (room.equals("5")) {
				room5.setBackgroundResource(R.drawable.btn_orange);
			}
		}
		
		// Price matching uses the exact string pairs written by priceChoose; any other pair,
		// including both bounds empty, leaves all price buttons gray.
		if (mLowPrice.equals("") && mHighPrice.equals("4000")) {
			price1.setBackgroundResource(R.drawable.btn_orange);
		} else if (mLowPrice.equals("4000") && mHighPrice.equals("6000")) {
			price2.setBackgroundResource(R.drawable.btn_orange);
		} else if (mLowPrice.equals("6000") && mHighPrice.equals("8000")) {
			price3.setBackgroundResource(R.drawable.btn_orange);
		} else if (mLowPrice.equals("8000") && mHighPrice.equals("10000")) {
			price4.setBackgroundResource(R.drawable.btn_orange);
		} else if (mLowPrice.equals("10000") && mHighPrice.equals("")) {
			price5.setBackgroundResource(R.drawable.btn_orange);
		}

		// 装修显示处理
		if (chooseRenovationList.size() > 0) {
			for (String decor : chooseRenovationList) {
				if (decor.equals("1")) {
					simple_renovation.setBackgroundResource(R.drawable.btn_orange);
				} else if (decor.equals("2")) {
					normal_renovation.setBackgroundResource(R.drawable.btn_orange);
				} else if (decor.equals("3")) {
					good_renovation.setBackgroundResource(R.drawable.btn_orange);
				}
			}
		}
		
		//排序显示处理
		if(mSortType.equals("SPECIAL_ROOM_SORT_DEFAULT")){
			recommoned_sort.setBackgroundResource(R.drawable.btn_orange);
		}else if(mSortType.equals("SPECIAL_ROOM_SORT_PRICE_LH")){
			price_asc_sort.setBackgroundResource(R.drawable.btn_orange);
		}else if(mSortType.equals("SPECIAL_ROOM_SORT_PRICE_HL")){
			price_desc_sort.setBackgroundResource(R.drawable.btn_orange);
		}else if(mSortType.equals("SPECIAL_ROOM_SORT_AREA_LH")){
			area_asc_sort.setBackgroundResource(R.drawable.btn_orange);
		}else if(mSortType.equals("SPECIAL_ROOM_SORT_AREA_HL")){
			area_desc_sort.setBackgroundResource(R.drawable.btn_orange);
		}
	}
	
	
	
}
