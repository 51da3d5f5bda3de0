/*
 * Shows a listing page in a WebView, loaded from a URL built from the current city area plus
 * optional search and filter parameters. Filters come back from the filter screen and the search
 * screen through onActivityResult; EventBus events and the reload button call refreshWebView
 * again. Link taps inside the page are intercepted and open a detail activity instead of
 * navigating. A city change first runs an AsyncTask that asks the API whether listings exist, then
 * either reloads the page or posts "reloadData". A loading dialog is shown when a page starts and
 * is dismissed by a LOAD_SUCCESS message sent 1000 ms after it finishes.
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

public class SpecialHouseActivity extends BasicAct {
	public static final int LOAD_SUCCESS = 4097;
	private ImageButton menuBtn;
	private TextView tv_city;
	private WebView mWebView;
	private LinearLayout searchLayout,llCityLayout,chooseLayout,noNetworkLayout;
	private ImageView searchBtn,reloadWebView;
	private Activity mActivity;
	private String canton,circle,roomNum,areaLow,areaHigh,priceLow,priceHigh,decorType,sortType,searchName;
	/**
	 * Cleared by the first intercepted link and set again in onResume, so at most one detail
	 * activity is started until this screen resumes.
	 */
	private boolean isFirstLoad = true;//防止点击条目时打开多次
	/**
	 * Set by a ChangeCityEvent and passed to the filter screen; cleared when that screen returns
	 * under request code 1.
	 */
	private boolean needClearAll = false;
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case LOAD_SUCCESS:
			dismissNewDialog();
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
		case R.id.search_layout://search
			if(AndroidUtil.isNetworkAvailable(this)){
				Intent intent = new Intent(this,SearchActivity.class);
				intent.putExtra("actionType", 1);
				startActivity(intent);
			}else{
				ToastTools.show(this, "网络连接异常，请稍后重试!", -1);
			}
			break;
		case R.id.choose_city_layout:
			ChangeCityActivity.startAction(this, HouseApplication.mCurrentCityName);
			break;
		case R.id.reload_webview:
			tv_city.setText(HouseApplication.mCurrentCityName);
			refreshWebView(HouseApplication.mCurrentCityArea,searchName,canton,circle,roomNum,areaLow,areaHigh,priceLow,priceHigh,decorType,sortType);
			break;
		case R.id.choose_layout://filter
			Intent cintent = new Intent(this,FilterAndSortActivity.class);
			cintent.putExtra("needClearAll", needClearAll);
			startActivityForResult(cintent, 1);
			
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//注册EventBus
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		mActivity = this;
	}
    public void onEventMainThread(ChangeCityEvent event) {
        if (event != null){
        	needClearAll = true;
        }
	}
    
    /**
     * Plain String events are also delivered here; only "updateHouseList" reloads, and it loads
     * the city alone, with no search or filter parameters.
     */
    public void onEventMainThread(String event) {
		if (event != null && event.equals("updateHouseList")) {
			tv_city.setText(HouseApplication.mCurrentCityName);
			refreshWebView(HouseApplication.mCurrentCityArea, null, null, null, null, null, null, null, null, null, null);
		}
	}
    public void onEventMainThread(NeedRefreshWebViewEvent event) {
        // Refreshes only for the home page, and only when a refresh is requested.
        if (event != null && event.isNeedRefresh() && event.getCurrentPage() == NeedRefreshWebViewEvent.PAGE_HOME){
        	tv_city.setText(HouseApplication.mCurrentCityName);
        	refreshWebView(HouseApplication.mCurrentCityArea,searchName,canton,circle,roomNum,areaLow,areaHigh,priceLow,priceHigh,decorType,sortType);
        }
	}

	@Override
	protected void onDestroy() {
		//解除EventBus注册
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.discounts_house_activity);
		tv_city = (TextView)findViewById(R.id.tv_city);
		tv_city.setText(HouseApplication.mCurrentCityName);
		menuBtn = (ImageButton)findViewById(R.id.menu_icon);
		searchBtn = (ImageView)findViewById(R.id.search_icon);
		llCityLayout = (LinearLayout)findViewById(R.id.choose_city_layout);
		searchLayout = (LinearLayout)findViewById(R.id.search_layout);
		chooseLayout = (LinearLayout)findViewById(R.id.choose_layout);
		mWebView = (WebView)findViewById(R.id.my_webview);
		noNetworkLayout = (LinearLayout)findViewById(R.id.no_network);
		reloadWebView = (ImageView)findViewById(R.id.reload_webview);
		initWebSetting();
		// The first load uses only the city area.
		refreshWebView(HouseApplication.mCurrentCityArea,null,null,null,null,null,null,null,null,null,null);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void refreshData(int flag) {
		
	}

	@Override
	protected void initListener() {
		menuBtn.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		llCityLayout.setOnClickListener(this);
		chooseLayout.setOnClickListener(this);
		reloadWebView.setOnClickListener(this);
	}
	
	/**
	 * JavaScript and DOM storage are turned on for the loaded page, and the horizontal scroll bar
	 * is hidden.
	 */
	void initWebSetting(){
		// Get the web view settings instance
		WebSettings webSettings = mWebView.getSettings();
		// Enable java script in web view
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setDomStorageEnabled(true);
		
		// More web view settings
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setLoadWithOverviewMode(true);
		// Disable the horizontal scroll bar in web view.
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(true);
		
		// Configure the client to use when opening URLs. Set the connector for
		// html form and html element
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The method always returns true, so the WebView never follows a link by itself; a
				// tap only opens SpecialHouseDetailActivity, with isShow added when the URL
				// contains the detail path.
				if(isFirstLoad && mActivity != null){
					isFirstLoad = false;
					Intent intent = new Intent(mActivity, SpecialHouseDetailActivity.class);
					intent.putExtra("URI", url);
					if(url.contains("app/farmhouse/specialroom/detail")){
						intent.putExtra("isShow", true);
					}
					mActivity.startActivity(intent);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				// Any load error swaps the page for the no-network layout, from which the reload
				// button calls refreshWebView again.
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
				// The dialog shown in onPageStarted is closed 1000 ms after the page finishes,
				// through onHandleMessage.
				mHandler.sendEmptyMessageDelayed(LOAD_SUCCESS, 1000);
				super.onPageFinished(view, url);
			}
			
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		isFirstLoad = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 matches the filter screen started from choose_layout; searchName is
		// emptied so the reload sends filters without a search key, and null data returns before
		// the resultCode switch.
		case 1://从筛选界面返回
			needClearAll = false;
			if(data != null){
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
				tv_city.setText(HouseApplication.mCurrentCityName);
				refreshWebView(HouseApplication.mCurrentCityArea,null,canton,circle,roomNum,areaLow,areaHigh,priceLow,priceHigh,decorType,sortType);
			}else{
				return;
			}
			break;
		// With data, every filter is emptied, only the search key is sent and the method returns;
		// without data, control goes on to the resultCode switch.
		case 4114:
			if(data != null){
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
				refreshWebView(HouseApplication.mCurrentCityArea,searchName,null,null,null,null,null,null,null,null,null);
				return;
			}
			break;
		}
		
		// Reached after the case-1 break or after a 4114 result with no data; result codes 2 and 3
		// clear every filter and the search key, then check listings for the new city through the
		// AsyncTask.
		switch (resultCode) {
		case 2:
		case 3://成功切换城市
			//清空条件筛选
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
		}
	}
	
	
	
	void refreshWebView(String city,String searchKey,String canton,String circle,String roomNum,
						String areaLow,String areaHigh,String  priceLow,String priceHigh,String decorType,String sortType){

		// Uses the first base URI; for example city X with canton Y gives that base plus
		// "app/specialroomList/index?city=X&canton=Y", and any parameter that is null or empty by
		// StringUtil is left out.
		StringBuffer sBuffer = new StringBuffer(Config.Uri.BASE_URIS[0] + "app/specialroomList/index?");
		if(!(StringUtil.isEmpty(city))){
			sBuffer.append("city=" + city);
		}
		
		if(!(StringUtil.isEmpty(searchKey))){
			sBuffer.append("&searchKey=" + searchKey);
		}
		if(!(StringUtil.isEmpty(canton))){
			sBuffer.append("&canton=" + canton);
		}
		if(!(StringUtil.isEmpty(circle))){
			sBuffer.append("&circle=" + circle);
		}
		if(!(StringUtil.isEmpty(roomNum))){
			sBuffer.append("&roomNum=" + roomNum);
		}
		if(!(StringUtil.isEmpty(areaLow))){
			sBuffer.append("&areaLow=" + areaLow);
		}
		if(!(StringUtil.isEmpty(areaHigh))){
			sBuffer.append("&areaHigh=" + areaHigh);
		}
		if(!(StringUtil.isEmpty(priceLow))){
			sBuffer.append("&priceLow=" + priceLow);
		}
		if(!(StringUtil.isEmpty(priceHigh))){
			sBuffer.append("&priceHigh=" + priceHigh);
		}
		if(!(StringUtil.isEmpty(decorType))){
			sBuffer.append("&decorType=" + decorType);
		}
		if(!(StringUtil.isEmpty(sortType))){
			sBuffer.append("&sortType=" + sortType);
		}
		// Without a network the URL is not loaded at all; the no-network layout and a toast are
		// shown instead.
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
	
	/**
	 * Checks whether listings exist for mCurrentCityArea; an API failure counts as false.
	 */
	class getSpecialHouseDataTask extends AsyncTask<String, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			showLoadingDialog("");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean isSuccess = false;
			ApiManager apiManager = ApiManager.getDefaultApiManager(SpecialHouseActivity.this);
			try {
				isSuccess = apiManager.isSpecialRoomExist(HouseApplication.mCurrentCityArea);
			} catch (MessagingException e) {
				e.printStackTrace();
				isSuccess = false;
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// When the result is true, the dialog from onPreExecute stays up until the page load
			// ends; when it is false, the dialog is closed here and "reloadData" is posted to
			// other EventBus subscribers.
			if(result){
				refreshWebView(HouseApplication.mCurrentCityArea,null,null,null,null,null,null,null,null,null,null);
			}else{
				dismissNewDialog();
				EventBus.getDefault().post("reloadData");
			}
			super.onPostExecute(result);
		}
	}
}
