/*
 * Shows the special-room list as a remote web page in a WebView, rebuilding its URL from the
 * current city and the user's filter, search and sort choices. Filter and search results come back
 * through onActivityResult, while city changes and refresh requests arrive as EventBus events;
 * each path ends in refreshWebView. Links tapped in the page are intercepted and opened in a
 * detail activity instead of loading in place. A loading dialog opens when a page starts and is
 * dismissed through LOAD_SUCCESS one second after it finishes.
 */
package com.welronia.smartestate.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.activity.comments.FilterAndSortActivity;
import com.welronia.smartestate.android.activity.house.ChangeCityActivity;
import com.welronia.smartestate.android.activity.house.SearchActivity;
import com.welronia.smartestate.android.activity.house.SpecialHouseDetailActivity;
import com.welronia.smartestate.android.api.ApiManager;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.event.ChangeCityEvent;
import com.welronia.smartestate.android.event.NeedRefreshWebViewEvent;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.utils.ToastTools;

import de.greenrobot.event.EventBus;

public class TheHomePageActivity extends BasicAct {
	private WebView mWebView;
	private TextView tv_city;
	private LinearLayout llCityLayout;
	private ImageButton menuBtn;
	private ImageView searchBtn,reloadWebView;
	// 选择按钮
	private LinearLayout chooseLayout;
	private LinearLayout noNetworkLayout;
	private LinearLayout searchLayout;
	private Activity mActivity;
	/**
	 * Lets only the first intercepted link since the last onResume open a detail screen, so
	 * repeated link callbacks do not stack detail activities.
	 */
	private boolean isFirstLoad = true;
	public static final int LOAD_SUCCESS = 0x1001;
	/**
	 * 区县
	 */
	private String canton;
	/**
	 * 商圈
	 */
	private String circle;
	/**
	 * 面积
	 */
	private String areaLow;
	private String areaHigh;
	/**
	 * 总价
	 */
	private String priceLow;
	private String priceHigh;
	/**
	 * 几居
	 */
	private String roomNum;
	/**
	 * 类型
	 */
	private String decorType;
	/**
	 * 排序
	 */
	private String sortType;
	/**
	 * 搜索的名称
	 */
	private String searchName;

	/**
	 * Passed to the filter screen; set by a city change and cleared whenever a filter result
	 * returns.
	 */
	private boolean needClearAll = false;

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case LOAD_SUCCESS:
			dismissNewDialog();
			break;

		default:
			break;
		}
		super.onHandleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_icon:
			EntryActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
			break;
		case R.id.search_layout:
			if (AndroidUtil.isNetworkAvailable(this)) {
				Intent intent = new Intent(this,SearchActivity.class);
				intent.putExtra("actionType", 1);//跳转到特价房列表
				startActivity(intent);
			}else{
				ToastTools.show(this, "网络连接异常，请稍后重试!", -1);
			}
			break;
		case R.id.choose_city_layout:
			//切换城市
			ChangeCityActivity.startAction(TheHomePageActivity.this,HouseApplication.mCurrentCityName);
			break;
		case R.id.reload_webview:
			// Reloads with the filter and search values stored from earlier results, not with
			// empty ones.
			tv_city.setText(HouseApplication.mCurrentCityName);
			//刷新数据
			refreshWebView(HouseApplication.mCurrentCityArea, searchName, canton,circle, roomNum,
					areaLow, areaHigh, priceLow, priceHigh, decorType, sortType);
			break;
		case R.id.choose_layout:
			//进行筛选排序
			Intent cintent = new Intent(this,FilterAndSortActivity.class);
			cintent.putExtra("needClearAll", needClearAll);
			// Request code 1 is matched in onActivityResult, which reads the chosen filters from
			// the returned intent.
			startActivityForResult(cintent, 1);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Only marks the filters as stale; the list itself reloads when the "updateHouseList" string
	 * event arrives.
	 */
	public void onEventMainThread(ChangeCityEvent event){
		if (event != null) {
			//当首页切换城市的时候，清除筛选条件
			needClearAll = true;
		}
	}
	
	
	/**
	 * Reloads the current city with every filter and search argument null, while the stored fields
	 * keep their old values for later reloads.
	 */
	public void onEventMainThread(String event){
		if (event != null && event.equals("updateHouseList")) {
			tv_city.setText(HouseApplication.mCurrentCityName);
			//刷新数据
			refreshWebView(HouseApplication.mCurrentCityArea, null, null,null, null,
					null, null, null, null, null, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 注册EventBus
		EventBus.getDefault().register(this);
		// Subscribed before the base onCreate runs and unsubscribed in onDestroy, which ties the
		// registration to this activity's lifetime.
		super.onCreate(savedInstanceState);
		mActivity = this;
	}
	
	
	public void onEventMainThread(NeedRefreshWebViewEvent event){
		// Reacts when the home page is chosen again.
		if (event != null && event.isNeedRefresh() && event.getCurrentPage() == NeedRefreshWebViewEvent.PAGE_HOME) {//当前是特价房页面
			//需要重新刷新webview
			tv_city.setText(HouseApplication.mCurrentCityName);
			//刷新数据
			refreshWebView(HouseApplication.mCurrentCityArea, searchName, canton,circle, roomNum,
					areaLow, areaHigh, priceLow, priceHigh, decorType, sortType);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.the_home_page_activity);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_city.setText(HouseApplication.mCurrentCityName);
		menuBtn = (ImageButton) findViewById(R.id.menu_icon);
		searchBtn = (ImageView) findViewById(R.id.search_icon);
		llCityLayout = (LinearLayout) findViewById(R.id.choose_city_layout);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		chooseLayout = (LinearLayout) findViewById(R.id.choose_layout);
		mWebView = (WebView) findViewById(R.id.my_webview);
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network);
		reloadWebView = (ImageView) findViewById(R.id.reload_webview);
		// Settings and clients are in place before the first load, which shows the current city
		// with no filters.
		initWebSetting();
		refreshWebView(HouseApplication.mCurrentCityArea, null, null,null, null,
				null, null, null, null, null, null);
	}

	@Override
	protected void initListener() {
		menuBtn.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		llCityLayout.setOnClickListener(this);
		chooseLayout.setOnClickListener(this);
		reloadWebView.setOnClickListener(this); 
	}

	void initWebSetting() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js
		// 设置localStorage有效，加载本地HTML5代码，扩大本地缓存
		webSettings.setDomStorageEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setLoadWithOverviewMode(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(true);
		
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true cancels every navigation the page attempts; only the first one
				// since onResume opens SpecialHouseDetailActivity with the URL, and detail URLs
				// also carry isShow=true.
				if (isFirstLoad && mActivity!=null) {
					isFirstLoad = false;
					Intent intent = new Intent(mActivity, SpecialHouseDetailActivity.class);
					intent.putExtra("URI", url);
					//判断是否是特价房详情
					if (url.contains("app/farmhouse/specialroom/detail")) {
						intent.putExtra("isShow", true);
					}
					mActivity.startActivity(intent);
				}
				
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error swaps the WebView for the no-network layout.
				mWebView.setVisibility(View.GONE);
				noNetworkLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoadingDialog("加载中");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The one-second delay keeps the loading dialog up briefly after the page reports
				// it has finished; onHandleMessage dismisses it on LOAD_SUCCESS.
				mHandler.sendEmptyMessageDelayed(LOAD_SUCCESS, 1000);
				super.onPageFinished(view, url);
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			// 获取网站title
			public void onReceivedTitle(WebView view, String title) {// 这里的title参数就是网站的title
				super.onReceivedTitle(view, title);
			}

			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen allows one more link to open a detail activity.
		isFirstLoad = true;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void refreshData(int flag) {

	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Request 1 is the filter screen and 4114 the search screen; a null filter result leaves
		// every field untouched and returns before the result-code switch.
		switch(requestCode){
			case 1://筛选
				needClearAll = false;
				if (data == null) {
					return;
				}else{
					// A filter result clears the search term and replaces every filter field, then
					// breaks out into the result-code switch below.
					searchName = "";
					canton = data.getStringExtra("canton");
					circle = data.getStringExtra("circle");
					roomNum = data.getStringExtra("roomNum");
					decorType = data.getStringExtra("decorType");
					sortType = data.getStringExtra("sortType");
					areaLow = data.getStringExtra("areaLow");
					areaHigh = data.getStringExtra("areaHigh");
					priceLow = data.getStringExtra("priceLow");
					priceHigh = data.getStringExtra("priceHigh");
					/**刷新数据*/
					tv_city.setText(HouseApplication.mCurrentCityName);
					//刷新数据
					refreshWebView(HouseApplication.mCurrentCityArea, null, canton,circle, roomNum,
							areaLow, areaHigh, priceLow, priceHigh, decorType, sortType);
				}
				break;
			case 4114://搜索特价房结果
				if (data != null) {
					// A search result clears every filter and returns before the result-code
					// switch, so only the search term applies to the reload.
					canton = "";
					circle = "";
					roomNum = "";
					decorType = "";
					sortType = "";
					areaLow = "";
					areaHigh = "";
					priceLow = "";
					priceHigh = "";
					searchName = data.getStringExtra("searchName");
					tv_city.setText(HouseApplication.mCurrentCityName);
					//刷新数据
					refreshWebView(HouseApplication.mCurrentCityArea, searchName, null,null, null,
							null, null, null, null, null, null);
					return;
				}
				break;
			default:
				break;
		}
			
			
			// Result code 2 has no break and falls into 3: both reset all filters and the search
			// term, then ask the server whether the city has special rooms before reloading.
			switch (resultCode) { 
			case 2://当前城市的特价房存在,直接回到当前页面
				/**刷新数据*/
			case 3://没有回到当前城市,需要判断当前选择的城市特价房是否存在
				/************初始化筛选条件*******************/
				canton = "";
				circle = "";
				roomNum = "";
				decorType = "";
				sortType = "";
				areaLow = "";
				areaHigh = "";
				priceLow = "";
				priceHigh = "";
				searchName = "";
				tv_city.setText(HouseApplication.mCurrentCityName);
				new getSpecialHouseDataTask().execute(HouseApplication.mCurrentCityArea);
					break; 
			default: 
			break; 
			} 

	}
	/**
	 * 请求特价房是否存在
	 */
	class getSpecialHouseDataTask extends AsyncTask<String, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			showLoadingDialog("");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
				ApiManager apiManager = ApiManager.getDefaultApiManager(TheHomePageActivity.this);
				Boolean b;
				try {
					b = apiManager.isSpecialRoomExist(HouseApplication.mCurrentCityArea);
				} catch (MessagingException e) {
					e.printStackTrace();
					// A failed request counts as the city having no special rooms.
					b = false;
				}
				return b;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// On true, the reload's onPageFinished later dismisses the dialog; on false, the
			// dialog is dismissed here and "reloadData" is posted to EventBus subscribers.
			if (result) {
				//刷新webview
				refreshWebView(HouseApplication.mCurrentCityArea, null, null,null, null,
						null, null, null, null, null,null);
			}else{
				//提示没有特价房
				TheHomePageActivity.this.dismissNewDialog();
				EventBus.getDefault().post("reloadData");
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * 根据类型刷新webViwe
	 */
	void refreshWebView(String city,String searchKey,String canton,String circle,String roomNum,String areaLow,
			String areaHigh,String priceLow,String priceHigh,String decorType,String sortType){
		// Only city is appended without a leading &, and each empty value is skipped; for example
		// city A with roomNum 2 and all else empty gives BASE_URIS[0] +
		// "app/specialroomList/index?city=A&roomNum=2". Values are appended as they are given.
		StringBuffer sBuffer = new StringBuffer(Config.Uri.BASE_URIS[0]+"app/specialroomList/index?");
		//city
		if (!StringUtil.isEmpty(city)) {
			sBuffer.append("city="+city);
		}
		//searchKey
		if (!StringUtil.isEmpty(searchKey)) {
			sBuffer.append("&searchKey="+searchKey);
		}
		//区县canton
		if (!StringUtil.isEmpty(canton)) {
			sBuffer.append("&canton="+canton);
		}
		//商圈circle
		if (!StringUtil.isEmpty(circle)) {
			sBuffer.append("&circle="+circle);
		}
		//几居roomNum
		if (!StringUtil.isEmpty(roomNum)) {
			sBuffer.append("&roomNum="+roomNum);
		}
		//areaLow
		if (!StringUtil.isEmpty(areaLow)) {
			sBuffer.append("&areaLow="+areaLow);
		}
		//areaHigh
		if (!StringUtil.isEmpty(areaHigh)) {
			sBuffer.append("&areaHigh="+areaHigh);
		}
		//priceLow
		if (!StringUtil.isEmpty(priceLow)) {
			sBuffer.append("&priceLow="+priceLow);
		}
		//priceHigh
		if (!StringUtil.isEmpty(priceHigh)) {
			sBuffer.append("&priceHigh="+priceHigh);
		}
		//类型
		if (!StringUtil.isEmpty(decorType)) {
			sBuffer.append("&decorType="+decorType);
		}
		//排序
		if (!StringUtil.isEmpty(sortType)) {
			sBuffer.append("&sortType="+sortType);
		}
		// Without a network the built URL is dropped and the no-network layout and a toast are
		// shown instead, so the next reload rebuilds it from the stored fields.
		if(AndroidUtil.isNetworkAvailable(this)){
			mWebView.setVisibility(View.VISIBLE);
			noNetworkLayout.setVisibility(View.GONE);
			mWebView.loadUrl(sBuffer.toString());
		}else{
			mWebView.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
			ToastTools.show(this, "网络连接异常，请稍后重试!", -1);
		}
	}
}
