/*
 * Runs a search screen for one of two search kinds, chosen by the actionType extra. Kinds 0 and 1
 * each keep their own comma-joined history in SharedPreferences, and only kind 1 fetches hot words
 * on a background thread. Every search, whether typed, picked from history or tapped as a hot
 * word, goes through startSearch. It records the term, rewrites the stored history and loads a
 * results page in the WebView, which replaces the search layout. The history ListView shows
 * searchContentList, whose last row clears the history. Links in the results page open a detail
 * activity once per visit, gated by isFirstLoad.
 */
package com.welronia.smartestate.android.activity.house;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.api.ApiManager;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.HostKeyBean;
import com.welronia.smartestate.android.data.dto.HostKeyDTO;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘搜索界面
 * 
 */
public class SearchActivity extends BasicAct {

	/**
	 * The screen's views, looked up in initView.
	 */
	private ImageButton backBtn;
	private ImageButton searchBtn;

	private EditText mSearchView;

    private LinearLayout hotLayout;
    private LinearLayout hotLayout2;
	private TextView tvHot;
	private TextView hotword1;
	private TextView hotword2;
	private TextView hotword3;
	private TextView hotword4;
	private TextView hotword5;
	private TextView hotword6;

	/**
	 * Both lists grow together in startSearch, but only searchList is serialized, so the clear row
	 * in searchContentList never reaches preferences.
	 */
	private ArrayList<String> searchList = new ArrayList<String>();// 原始的搜索内容
	private ArrayList<String> searchContentList = new ArrayList<String>();
	// 搜索内容缓存集合（含“清除历史搜索记录”）
	private ArrayList<String> hotSearchList = new ArrayList<String>();
	/**
	 * Replaced as a whole on the worker thread in getHostKey and read in onHandleMessage; there
	 * are six hot-word slots to fill from it.
	 */
	private List<HostKeyBean> hostList = new ArrayList<HostKeyBean>();
	private historyAdapter mAdapter;
	private ListView mList;
	private WebView mWebView;
	private LinearLayout rootLayout;

	/**
	 * Message codes that getHostKey sends through mHandler and that onHandleMessage switches on.
	 */
	public static final int DATA_SUCCESS = 0x1001;
	public static final int DATA_FAIL = 0x1002;
	/**
	 * One-shot gate for launching the detail screen from the WebView; cleared in
	 * shouldOverrideUrlLoading and set again in onResume.
	 */
	private boolean isFirstLoad = true;

	// 启动界面的类型，0：标识楼盘搜索类型；1：标识二手房搜索
	private int actionType = -1;
	private BasicAct mActivity;

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case DATA_SUCCESS:
			if(hostList != null && hostList.size() > 0){
			if (hostList.size() <= 3) {
			    hotLayout.setVisibility(View.VISIBLE);
			    hotLayout2.setVisibility(View.GONE);
				tvHot.setVisibility(View.VISIBLE);
			} else if (hostList.size() <= 6) {
			    hotLayout.setVisibility(View.VISIBLE);
                hotLayout2.setVisibility(View.VISIBLE);
                tvHot.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < hostList.size(); i++) {
				HostKeyBean bean = hostList.get(i);
				// Final per iteration, so each slot's listener searches its own word and copies it
				// into the box with the cursor at the end.
				final String hotword = bean.getValue();
				TextView textView = null;
				if (i == 0) {
					textView = hotword1;
				} else {
					if (i == 1) {
						textView = hotword2;
					} else if (i == 2) {
						textView = hotword3;
					} else if (i == 3) {
						textView = hotword4;
					} else if (i == 4) {
						textView = hotword5;
					} else {
						textView = hotword6;
					}
				}
				textView.setText(hotword);
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startSearch(hotword);
						mSearchView.setText(hotword);
						mSearchView.setSelection(hotword.length());
					}
				});
			}
			}
			else{
			    hotLayout.setVisibility(View.GONE);
                hotLayout2.setVisibility(View.GONE);
				tvHot.setVisibility(View.GONE);
			}
			break;
		case DATA_FAIL:
		    hotLayout.setVisibility(View.GONE);
            hotLayout2.setVisibility(View.GONE);
            tvHot.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		super.onHandleMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		Intent intent = getIntent();
		if (intent != null) {
			actionType = intent.getIntExtra("actionType", -1);
		}
		if (actionType == -1) {
			finish();
		}
		if (actionType == 1) { // 二手楼盘搜索
			getHostKey();// 获取热词
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.search_icon:// 点击搜索按钮
			// Trimmed, so a box holding only spaces counts as empty and startSearch ignores it.
			String content = mSearchView.getText().toString().trim();
			startSearch(content);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.search_activity);

		rootLayout = (LinearLayout) findViewById(R.id.root_layout);

		tvHot = (TextView) findViewById(R.id.tv_hot);
		mSearchView = (EditText) findViewById(R.id.search_view);
		mSearchView.setHintTextColor(Color.WHITE);
		backBtn = (ImageButton) findViewById(R.id.common_back);
		hotLayout = (LinearLayout) findViewById(R.id.hot_layout);
		hotLayout2 = (LinearLayout) findViewById(R.id.hot_layout2);
		hotword1 = (TextView) findViewById(R.id.hotword1);
		hotword2 = (TextView) findViewById(R.id.hotword2);
		hotword3 = (TextView) findViewById(R.id.hotword3);
		hotword4 = (TextView) findViewById(R.id.hotword4);
		hotword5 = (TextView) findViewById(R.id.hotword5);
		hotword6 = (TextView) findViewById(R.id.hotword6);
		mList = (ListView) findViewById(R.id.search_history_list);

		// Only the first hot row and the heading are set here; hotLayout2 keeps its layout state
		// until a DATA_SUCCESS message decides it.
		if (actionType == 0) {
            hotLayout.setVisibility(View.GONE);
            tvHot.setVisibility(View.GONE);
		} else if (actionType == 1) {
            hotLayout.setVisibility(View.VISIBLE);
            tvHot.setVisibility(View.VISIBLE);
		}

		mWebView = (WebView) findViewById(R.id.my_webview);
		initWebSetting();

		searchBtn = (ImageButton) findViewById(R.id.search_icon);
		mList.setAdapter(mAdapter);
	}

	/**
	 * Blank input does nothing. Commas are stripped from every term because the history is stored
	 * as one comma-joined string, and a comma inside a term would split it on reload. For example,
	 * searchList [a, b] with input "c,d" saves "a,b,cd".
	 */
	private void startSearch(String content) {
		if (!StringUtil.isEmpty(content)) {
		    StringBuffer buffer = new StringBuffer();
		    for (String history : searchList) {
                buffer.append(history.replaceAll(",", "") + ",");
            }
		    buffer.append(content.replaceAll(",", ""));
			saveHistory(buffer.toString());
			searchList.add(content.replaceAll(",", ""));
			// Inserting at size - 1 keeps the clear-history row last, which both the adapter
			// styling and the item click rely on; with no rows the term is simply appended.
			if (searchContentList.size() > 0) {
				searchContentList.add(searchContentList.size() - 1, content.replaceAll(",", ""));
			} else {
				searchContentList.add(content.replaceAll(",", ""));
			}
			// The results page gets the input as typed, commas included, while the history gets
			// the stripped form.
			refreshWebView(HouseApplication.mCurrentCityArea, content);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void initListener() {
		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is the clear-history row, which empties the stored string and
				// both lists. Any other row reruns its term as a new search, which also appends
				// that term to the history again.
				if (position != searchContentList.size() - 1) {
					String historyName = parent.getItemAtPosition(position).toString();
					startSearch(historyName);
					mSearchView.setText(historyName);
					mSearchView.setSelection(historyName.length());
				} else {
					saveHistory("");
					searchList.clear();
					searchContentList.clear();
					ToastTools.show(mActivity, "历史记录已清除", -1);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void initData() {
		getHistory();

		// Eight fixed fallback terms, added only when hotSearchList is still empty.
		if (hotSearchList.size() <= 0) {// 默认热词列表
			hotSearchList.add("宝龙广场");
			hotSearchList.add("桐梓林一号");
			hotSearchList.add("万达广场");
			hotSearchList.add("移动互联大厦");
			hotSearchList.add("软件园A区");
			hotSearchList.add("银城天街");
			hotSearchList.add("茂业百货");
			hotSearchList.add("初唐云峰楼");
		}
		mAdapter = new historyAdapter();
	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * 保存搜索历史 actionType=0:针对的是楼盘搜索;actionType=1:针对的是二手房搜索
	 * 
	 * @param content
	 */
	private void saveHistory(String content) {
		// Each search type has its own preferences file under the same key, so the two histories
		// stay apart. Commit writes synchronously.
		if (actionType == 0) {
			SharedPreferences historyPreferences = getSharedPreferences("searchHistory", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = historyPreferences.edit();
			// Replaces the whole stored history at once; the item click passes "" to clear it. Any
			// actionType other than 0 or 1 writes nothing.
			editor.putString("history", content);
			editor.commit();
		} else if (actionType == 1) {
			SharedPreferences historyPreferences = getSharedPreferences("disSearchHistory", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = historyPreferences.edit();
			editor.putString("history", content);
			editor.commit();
		}
	}

	/**
	 * 获取搜索历史
	 */
	private void getHistory() {
		if (actionType == 0) {// actionType = 0,该值表示为楼盘搜素
			SharedPreferences historyPreferences = getSharedPreferences("searchHistory", Context.MODE_PRIVATE);
			String history = historyPreferences.getString("history", "");
			if (!StringUtil.isEmpty(history)) {
				// Walks the split array from the end so the most recent term comes first, keeping
				// only the first occurrence of each: "a,b,a" gives [a, b]. The clear row is then
				// added after them. An empty stored string leaves both lists as they were.
				String[] historyArr = history.split(",");
				searchList.clear();
				searchContentList.clear();
				for (int i = historyArr.length - 1; i >= 0; i--) {
					if (!searchList.contains(historyArr[i])) {
						searchList.add(historyArr[i]);
					}
				}
				searchContentList.addAll(searchList);
				searchContentList.add("清除历史搜索记录");
			}
		} else if (actionType == 1) { // actionType = 1,该值表示为二手房搜素
			SharedPreferences historyPreferences = getSharedPreferences("disSearchHistory", Context.MODE_PRIVATE);
			String history = historyPreferences.getString("history", "");
			if (!StringUtil.isEmpty(history)) {
				// Same parsing as the type-0 branch, read from the second-hand history file.
				String[] historyArr = history.split(",");
				searchList.clear();
				searchContentList.clear();
				for (int i = historyArr.length - 1; i >= 0; i--) {
					if (!searchList.contains(historyArr[i])) {
						searchList.add(historyArr[i]);
					}
				}
				searchContentList.addAll(searchList);
				searchContentList.add("清除历史搜索记录");
			}
		}
	}

	/**
	 * Rows come straight from searchContentList, so any change to that list shows only after
	 * notifyDataSetChanged.
	 */
	private class historyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchContentList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchContentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflate(R.layout.search_history_item);
				holder = new ViewHolder();
				holder.buildingName = (TextView) convertView.findViewById(R.id.building_name);
				holder.searchTimeIcon = (ImageView) convertView.findViewById(R.id.search_time_icon);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 最后一行“清除历史记录”调整中间对齐
			if (position == searchContentList.size() - 1) {
				holder.searchTimeIcon.setVisibility(View.GONE);
				holder.image.setVisibility(View.GONE);
				holder.buildingName.setGravity(Gravity.CENTER);
			} else {
				// A recycled row may have been the centered clear row, so the icons and left
				// gravity are restored every time.
				holder.searchTimeIcon.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.VISIBLE);
				holder.buildingName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
			holder.buildingName.setText(getItem(position).toString());
			return convertView;
		}

	}

	class ViewHolder {
		public TextView buildingName;
		public ImageView searchTimeIcon;
		public ImageView image;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms the one-shot gate, so a link in the results page can open a detail screen again
		// after returning here.
		isFirstLoad = true;
	}

	/**
	 * 获取热词的方法
	 * 
	 */
	protected void getHostKey() {
		// The request runs off the main thread. Only a non-null response with result code "0"
		// counts as success. Any other response, or a MessagingException, sends DATA_FAIL, which
		// hides the hot-word area.
		new Thread(){
			public void run() {
				try {
					ApiManager apiManager = ((HouseApplication)getApplication()).getApiManager();
					HostKeyDTO hostKeyBean = apiManager.getHostKey(HouseApplication.mCurrentCityArea);
					if(hostKeyBean != null && hostKeyBean.getResultCode().equals("0")){
						// Assigned before the message is sent, so the handler side reads the new
						// list.
						hostList = hostKeyBean.getInfo();
						mHandler.sendEmptyMessage(DATA_SUCCESS);
					}else{
						mHandler.sendEmptyMessage(DATA_FAIL);
					}
				} catch (MessagingException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DATA_FAIL);
				}
			};
		}.start();
	}
	/**
	 * 初始化webview的配置项
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	void initWebSetting() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setLoadWithOverviewMode(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(true);
		// webview的辅助方法类
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL keeps the WebView on the results page. Only the
				// first link per visit starts SpecialHouseDetailActivity, and the special-room
				// detail path also passes isShow.
				if (isFirstLoad && mActivity != null) {
					isFirstLoad = false;
					Intent mIntent = new Intent(mActivity, SpecialHouseDetailActivity.class);
					mIntent.putExtra("URI", url);
					if (url.contains("app/farmhouse/specialroom/detail")) {
						mIntent.putExtra("isShow", true);
					}

					mActivity.startActivity(mIntent);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A loading dialog covers each page load: it opens here and is dismissed in
				// onPageFinished.
				showLoadingDialog("加载中");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissNewDialog();
				super.onPageFinished(view, url);
			}

		});
		// 向WebView提供JavaScript对话框,如页面加载进度等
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

	/**
	 * webview刷新
	 * 
	 * @param city
	 *            城市
	 * @param searchKey
	 *            搜索关键字
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	void refreshWebView(String city, String searchKey) {
		// Swaps the search layout for the WebView. The URL is BASE_URIS[0] plus the estate path
		// for type 0, or the special-room path otherwise. City X and key Y give
		// ...?city=X&searchKey=Y, while an empty city gives ...?&searchKey=Y. Both values are
		// appended exactly as given.
		mWebView.setVisibility(View.VISIBLE);
		rootLayout.setVisibility(View.GONE);
		StringBuffer sBuffer = null;
			if (actionType == 0) {
				sBuffer = new StringBuffer(Config.Uri.BASE_URIS[0] + "app/estate/search/index/?");
			} else {
				sBuffer = new StringBuffer(Config.Uri.BASE_URIS[0] + "app/specialroomList/index?");
			}
			if (!StringUtil.isEmpty(city)) {
				sBuffer.append("city=" + city);
			}
			if (!StringUtil.isEmpty(searchKey)) {
				sBuffer.append("&searchKey=" + searchKey);
			}
			mWebView.loadUrl(sBuffer.toString());
	}

}
