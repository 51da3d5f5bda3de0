/*
 * Shows a house search screen whose results are a web page in a WebView, with a four-tab filter
 * bar built from search configuration fetched on a background thread. refreshTab loads the
 * configuration lists and posts CONFIG_SUCCESS; onHandleMessage then builds the tab views and
 * attaches listeners that store the chosen filter keys in fields and call onRefresh. onRefresh and
 * every other reload path pass the current city and those key fields to refreshWebView, which
 * builds the query URL and loads it, or shows the no-network layout. Broadcasts, EventBus events
 * and activity results either reload with the current filters or clear them first through
 * cleanSearchValue.
 */
package com.welronia.smartestate.android.activity.house;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navi.location.LocationClient;
import com.welronia.smartestate.android.EntryActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BaseListAdapter;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.AroundDTO;
import com.welronia.smartestate.android.data.dto.ConfigAreaDTO;
import com.welronia.smartestate.android.data.dto.ConfigDTO;
import com.welronia.smartestate.android.data.dto.ConfigMetroDTO;
import com.welronia.smartestate.android.data.dto.ConfigsDTO;
import com.welronia.smartestate.android.data.dto.MoreConfigDTO;
import com.welronia.smartestate.android.data.dto.PageInfo;
import com.welronia.smartestate.android.data.dto.SearchMessageDTO;
import com.welronia.smartestate.android.event.NeedRefreshWebViewEvent;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.utils.ToastTools;
import com.welronia.smartestate.android.view.ExpandTabView;
import com.welronia.smartestate.android.view.ViewLeft;
import com.welronia.smartestate.android.view.ViewMiddle;
import com.welronia.smartestate.android.view.ViewMultiChoose;
import com.welronia.smartestate.android.view.ViewRight;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles list row taps through OnItemClickListener and view clicks through the overridden
 * onClick, which initListener wires to the menu, search, city and reload views.
 */
public class HouseListActivity extends BasicAct implements
        AdapterView.OnItemClickListener {

    private ImageButton menuBtn;

    private ImageView searchBtn;

    private ImageView ivArrow;

    private TextView tv_city;

    private LinearLayout llCityLayout;

    private LinearLayout searchLayout;

    private HouseListAdapter adapter;

    public final static int DEFAULT_PAGE_SIZE = 15;

    private List<AroundDTO> mAroundDTOs;

    /**
     * Maps each area index in mAreaList to the display names of its business circles, rebuilt by
     * setConfigsData and handed to ViewMiddle together with mAreaParentsList.
     */
    private SparseArray<LinkedList<String>> children;

    private SearchMessageDTO mDto;

    /** 分页数据存储 */
    private PageInfo mPageInfo;

    /** 当前页码 */
    private int mCurrPage = PAGE_ONE;

    /** 第一页页码 */
    private final static int PAGE_ONE = 1;

    private EditText etSearch;

    private TextView mSearcBtn;

    /**
     * Set to this in onCreate; the WebViewClient uses it to start the detail screen and
     * refreshWebView uses it for the network check.
     */
    private BasicAct mActivity;

    private LocationClient mLocationClient;

    private static final String TAG = "HouseListActivity";

    private ViewMiddle viewMiddle2;

    private ViewMultiChoose viewMultiChoose;

    private ViewMiddle viewMiddle;

    private ViewRight viewRight;

    private ViewLeft viewLeft;

    private RelativeLayout serch_view;

    /**
     * The filter keys below are each "" when unset; refreshWebView skips empty values, so an empty
     * key leaves that parameter out of the URL.
     */
    private String mPriceKey = "";

    private String mManagerType = "";

    private String mCircleKey = "";

    private String mCantonKey = "";

    private String mSearchKey = "";

    private String mCantonValue = "";

    private String mCircleValue = "";

    private String mManagerTypeValue = "";

    private String mPriceValue = "";

    private String mMetroParentKey = "";

    private String mMetroChildKey = "";

    private String mSortKey = "";

    private String mHousTypekey = "";

    private String mFeaterKey = "";

    private String mLineKey = "";

    private String mOpenDateKey = "";

    private String mDecorationKey = "";

    /*** 选择区域配置信息 */
    public List<ConfigAreaDTO> mAreaList;

    /** 户型配置信息 */
    public List<ConfigDTO> houseType;

    /** 价格配置信息 */
    public List<ConfigDTO> mPriceList;

    /** 其他筛选配置信息 */
    public List<MoreConfigDTO> moreList;

    /** 地铁以及周边 */
    public List<ConfigMetroDTO> metroAndSite;

    /** 焦点房/低价房/刚需房配置信息 */
    public List<ConfigDTO> feature;

    /** 环线配置信息 */
    public List<ConfigDTO> loopline;

    /** 开盘日期配置类型 */
    public List<ConfigDTO> mOpenDateList;

    /** 排序方式配置类型 */
    public List<ConfigDTO> mSortList;

    /** 装修配置类型 */
    public List<ConfigDTO> mDecorList;

    /** 物业类型 */
    public List<ConfigDTO> mManagerTypeList;

    public static final int PULL_ACTION = 1;

    public static final int SEARCH_KEY_ACTION = 2;

    /**
     * When this is SEARCH_KEY_ACTION, onHandleMessage dismisses the dialog before handling any
     * message.
     */
    public int mCurRefreshAction = PULL_ACTION;

    /** 配置信息查询成功标识 */
    private static final int CONFIG_SUCCESS = 0x1 << 12;

    /** 查询数据成功 */
    private static final int LIST_SUCCESS = 0x1 << 13;

    /**
     * Evaluates to 8193, one above LIST_SUCCESS (8192) and distinct from CONFIG_SUCCESS (4096);
     * onPageFinished also posts it so that its case closes the loading dialog.
     */
    private static final int LIST_FAIL = 0x1 << 13 | 1;

    /** 地铁 */
    private ArrayList<String> mMetroParentList;

    /**
     * Maps each metro line index to its station names; set to null together with mMetroParentList
     * when no metro configuration is present.
     */
    private SparseArray<LinkedList<String>> mMetroChildList;

    /** 行政区域 商圈 */
    private ArrayList<String> mAreaParentsList;

    /** 物业类型 */
    private String[] mManagerArray;

    /**
     * Parallel to mManagerArray: index i in both comes from the same ConfigDTO, so a display text
     * at i has its key at i.
     */
    private String[] mManagerKeyArray;

    private String[] mPriceArray;

    /**
     * Parallel to mPriceArray in the same way, filled from mPriceList by setConfigsData.
     */
    private String[] mPriceKeyArray;

    /** 更多 */
    private ArrayList<ConfigDTO> mMoreParentList;

    /**
     * Maps each "more" group index to the display names of its options, passed with
     * mMoreParentList to ViewMultiChoose.
     */
    private SparseArray<LinkedList<String>> moreChild;

    /** 其他配置 排序 */
    private String[] mSortArray;

    private String[] mSortKeyArray;

    private ExpandTabView expandTabView;

    /**
     * Holds the tab panels in tab order: area, price, type, more (positions 0 to 3); getPositon
     * relies on this order to find a tab title index.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    private String mTabViewMiddle = "";

    private String mTabViewLeft = "";

    private String mTabViewRight = "";

    private WebView mWebView;

    /**
     * Starts as null; every filter listener sets it to "" so the keyword parameter is dropped once
     * a filter is chosen.
     */
    private String mSingleSearch = null;

    private ImageView reloadWebView;

    private LinearLayout noNetworkLayout;

    /**
     * Enables JavaScript and DOM storage for the results page and intercepts every link so the
     * WebView itself never navigates away from the list.
     */
    @SuppressWarnings("deprecation")
    void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        // 设置缩放模式。
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);// Local Storage
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only the first link tapped since the last onResume opens the detail screen;
                // later taps are swallowed until onResume sets the flag back to true, which
                // prevents opening several detail screens from quick repeated taps.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    Intent intent = new Intent(HouseListActivity.this,
                            SpecialHouseDetailActivity.class);
                    intent.putExtra("URI", url);
                    mActivity.startActivity(intent);
                }
                return true;// Indicates WebView has handled the url
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // Any load error swaps the WebView for the no-network layout, whose reload button
                // calls refreshWebView again with the current filters.
                mWebView.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Pairs with onPageFinished: the dialog shown here is closed by the LIST_FAIL
                // case, posted 1000 ms after the page finishes.
                showLoadingDialog("加载中");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mHandler.sendEmptyMessageDelayed(LIST_FAIL, 1000);
                super.onPageFinished(view, url);
            }

        });
        // The chrome client only forwards progress and title callbacks to the default
        // implementation.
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

    private boolean isFirstLoad = true;

    /**
     * On the title-update broadcast this drops the keyword but keeps every other filter, refreshes
     * the city label and reloads the results for the current city.
     */
    private BroadcastReceiver updateTitleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                mSingleSearch = "";
                tv_city.setText(HouseApplication.mCurrentCityName);
                refreshWebView(HouseApplication.mCurrentCityArea, mSingleSearch,
                        mCantonKey, mCircleKey, mManagerType, mHousTypekey,
                        mOpenDateKey, mPriceKey, mDecorationKey, mFeaterKey,
                        mSortKey, mLineKey, mMetroParentKey, mMetroChildKey);
            }
        }
    };

    /**
     * Handles messages posted to mHandler by refreshTab and by the WebViewClient.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        if (mCurRefreshAction == SEARCH_KEY_ACTION) {
            dismissNewDialog();
        }
        switch (msg.what) {

            case CONFIG_SUCCESS: // 配置数据成功
                // Order matters: setConfigsData builds the name and key arrays, initTabView
                // creates the tab views from them and initVaule places them in expandTabView. If
                // no configuration was ever parsed, viewMiddle stays null and the break skips
                // attaching listeners.
                setConfigsData();
                initTabView();
                initVaule();
                if (viewMiddle == null) {
                    break;
                }
                LogUtil.e(TAG, "viewMiddle>>>>>>>>>>>>>>>>>>>>: "
                        + viewMiddle);
                viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

                    @Override
                    public void getValue(String showText, int cantonId,
                            int circleId, int type) {
                        LogUtil.d(TAG, "showText:" + showText + " cantonId:"
                                + cantonId + " circleId:" + circleId);
                        // Type 256 selects from the area list and type 257 from the metro list;
                        // each branch clears the other's keys, so area and metro filters never
                        // apply together. Example: cantonId 2 with five areas gives that area's
                        // key, and circleId 3 when the area has only three circles gives an empty
                        // circle key.
                        if (type == 256) {
                            mMetroParentKey = "";
                            mMetroChildKey = "";
                            if (cantonId < mAreaList.size()) {
                                mCantonKey = mAreaList.get(cantonId).getKey();
                                List<ConfigDTO> tempDtos = mAreaList.get(
                                        cantonId).getBusinessCircle();
                                if (circleId < tempDtos.size()) {
                                    mCircleKey = tempDtos.get(circleId).getKey();
                                } else {
                                    mCircleKey = "";
                                }
                            } else {
                                mCantonKey = "";
                            }
                            LogUtil.d(TAG, "mCircleKey:" + mCircleKey
                                    + " mCantonKey:" + mCantonKey);
                        } else if (type == 257) {
                            mCantonKey = "";
                            mCircleKey = "";

                            if (cantonId < metroAndSite.size()) {
                                mMetroParentKey = metroAndSite.get(cantonId)
                                        .getKey();
                                List<ConfigDTO> tempDtos = metroAndSite.get(
                                        cantonId).getSite();
                                if (circleId < tempDtos.size()) {
                                    mMetroChildKey = tempDtos.get(circleId)
                                            .getKey();
                                } else {
                                    mMetroChildKey = "";
                                }
                            } else {
                                mMetroParentKey = "";
                            }
                            LogUtil.d(TAG, "mMetroParentKey:" + mMetroParentKey
                                    + " mMetroChildKey:" + mMetroChildKey);
                        }
                        // Remembers the shown label, drops the keyword and reloads, with "区域" as
                        // the title to fall back to when "不限" is chosen.
                        mTabViewMiddle = showText;
                        mSingleSearch = "";
                        onRefresh(viewMiddle, showText, "区域");
                    }
                });
                viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

                    @Override
                    public void getValue(String distance, String showText) {
                        mManagerType = distance;
                        mTabViewLeft = showText;
                        mSingleSearch = "";
                        onRefresh(viewLeft, showText, "类型");
                    }
                });
                viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

                    @Override
                    public void getValue(String distance, String showText) {
                        mPriceKey = distance;
                        mTabViewRight = showText;
                        mSingleSearch = "";
                        onRefresh(viewRight, showText, "价格");

                    }
                });
                viewMultiChoose
                        .setOnNewSelectedListener(new ViewMultiChoose.NewOnSelectListener() {

                            @Override
                            public void getSelects(String[] selectArray) {
                                // The five slots are read by position: sort, feature, loop line,
                                // open date and decoration, so the array must hold at least five
                                // entries.
                                mSortKey = selectArray[0];
                                mFeaterKey = selectArray[1];
                                mLineKey = selectArray[2];
                                mOpenDateKey = selectArray[3];
                                mDecorationKey = selectArray[4];
                                mSingleSearch = "";
                                // Passing a null view skips the tab title update in onRefresh, so
                                // the "more" tab keeps its title.
                                onRefresh(null, "", "更多");
                            }
                        });
                break;

            case LIST_SUCCESS:// 查询数据为空时提示信息
                dismissNewDialog();
                tv_city.setText(HouseApplication.mCurrentCityName);
                mAroundDTOs = mDto.getInfo().result;
                // A null or empty result list and a non-empty one are told apart for setViewState.
                if (mAroundDTOs == null || mAroundDTOs.size() == 0) {
                    setViewState(false);
                } else {
                    setViewState(true);
                }
                break;
            case LIST_FAIL:// 查询失败
                dismissNewDialog();
                break;
            default:
                break;
        }
    }

    private void setViewState(boolean tag) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_icon:
                // Collapses any open filter panel before the drawer slides over the screen.
                if (expandTabView != null) {
                    expandTabView.onPressBack();
                }
                EntryActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
                break;
            case R.id.search_layout:
                // The search screen opens only with a connection; actionType 0 is passed to it as
                // an extra.
                if (AndroidUtil.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("actionType", 0);
                    startActivity(intent);
                } else {
                    ToastTools.show(this, "网络连接异常，请稍后重试!", -1);
                }
                break;
            case R.id.choose_city_layout:
                ChangeCityActivity.startAction(HouseListActivity.this,
                        HouseApplication.mCurrentCityName);
                break;
            case R.id.reload_webview:
                tv_city.setText(HouseApplication.mCurrentCityName);
                // Reloads with all current filters, unlike the result and event paths, which clear
                // them first.
                refreshWebView(HouseApplication.mCurrentCityArea, mSingleSearch,
                        mCantonKey, mCircleKey, mManagerType, mHousTypekey,
                        mOpenDateKey, mPriceKey, mDecorationKey, mFeaterKey,
                        mSortKey, mLineKey, mMetroParentKey, mMetroChildKey);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // The views must be looked up before initWebSetting and refreshWebView, which use mWebView
        // and noNetworkLayout; the first load passes only the city, so no filters apply.
        setContentView(R.layout.house_list_activity);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setText(HouseApplication.mCurrentCityName);
        menuBtn = (ImageButton) findViewById(R.id.menu_icon);
        searchBtn = (ImageView) findViewById(R.id.search_icon);
        llCityLayout = (LinearLayout) findViewById(R.id.choose_city_layout);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        mWebView = (WebView) findViewById(R.id.my_webview);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network);
        reloadWebView = (ImageView) findViewById(R.id.reload_webview);
        initWebSetting();
        refreshWebView(HouseApplication.mCurrentCityArea, null, null, null,
                null, null, null, null, null, null, null, null, null, null);
        initReceiver();
        tv_city.setText(HouseApplication.mCurrentCityName);
        refreshTab();
        mCurRefreshAction = PULL_ACTION;
    }

    /**
     * Registered here and unregistered in onDestroy, so it listens for the whole life of the
     * activity.
     */
    private void initReceiver() {
        registerReceiver(updateTitleReceiver, new IntentFilter(
                "com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE"));

    }

    /**
     * Sets the attention flag, stored as the string "true" or "false", on the first row whose
     * buildingId equals buildId and then stops. It does nothing when no list is loaded, and
     * buildId must not be null because equals is called on it.
     */
    private void updateHouseAttation(boolean isattation, String buildId) {
        if (mAroundDTOs != null) {
            for (int i = 0; i < mAroundDTOs.size(); i++) {
                if (buildId.equals(mAroundDTOs.get(i).buildingId)) {
                    if (isattation) {
                        mAroundDTOs.get(i).attention = "true";
                    } else {
                        mAroundDTOs.get(i).attention = "false";
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void initListener() {
        menuBtn.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        llCityLayout.setOnClickListener(this);
        reloadWebView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new HouseListAdapter(ctx);
    }

    @Override
    protected void refreshData(int flag) {
    }

    /**
     * Fetches the configuration for the current city on a new thread and assigns the list fields
     * there before posting CONFIG_SUCCESS. If a MessagingException is thrown, nothing is posted
     * and the tabs keep their previous state.
     */
    private void refreshTab() {
        new Thread() {
            @Override
            public void run() {
                try {
                    ConfigsDTO dto = app.getApiManager().getSearchTypeConfig(
                            HouseApplication.mCurrentCityArea);
                    mAreaList = dto.getCantonAndCircle();
                    mManagerTypeList = dto.getManagerType();
                    mPriceList = dto.getPriceType();
                    metroAndSite = dto.getMetroAndSite();
                    LogUtil.e(TAG, "mAreaList》》》》》》》》》》》》：" + mAreaList.size());
                    moreList = dto.getMore();
                    mHandler.sendEmptyMessage(CONFIG_SUCCESS);
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Resets the keyword and all twelve filter keys to "", so the next refreshWebView call with
     * these fields sends only the city.
     */
    private void cleanSearchValue() {
        mSingleSearch = "";
        mCantonKey = "";
        mCircleKey = "";
        mManagerType = "";
        mPriceKey = "";
        mSortKey = "";
        mHousTypekey = "";
        mOpenDateKey = "";
        mDecorationKey = "";
        mFeaterKey = "";
        mLineKey = "";
        mMetroParentKey = "";
        mMetroChildKey = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 2:
            case 3:
                mCurRefreshAction = SEARCH_KEY_ACTION;
                refreshTab();
                cleanSearchValue();
                tv_city.setText(HouseApplication.mCurrentCityName);
                refreshWebView(HouseApplication.mCurrentCityArea, null, null,
                        null, null, null, null, null, null, null, null, null,
                        null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the QA-list update broadcast with no extras.
     */
    private void updateQAlist() {
        Intent intent = new Intent(
                "com.welronia.smartestate.android.ACTION_UPDATE_QA_LIST");
        sendBroadcast(intent);
    }

    /**
     * 解析配置信息
     */
    private void setConfigsData() {
        // Metro configuration is optional here, but the price, area, manager-type and more lists
        // are all required; if any is null, the arrays built earlier are kept.
        if (mPriceList == null || mAreaList == null || mManagerTypeList == null
                || moreList == null) {
            return;
        }

        // 筛选 商圈
        int areaCount = mAreaList.size();
        mAreaParentsList = new ArrayList<String>();
        children = new SparseArray<LinkedList<String>>();

        // Example: three areas with 4, 0 and 2 circles give three parent names and children
        // entries 0, 1 and 2 holding 4, 0 and 2 names.
        for (int i = 0; i < areaCount; i++) {
            mAreaParentsList.add(mAreaList.get(i).getValue());
            LinkedList<String> tItem = new LinkedList<String>();
            int circle_size = mAreaList.get(i).getBusinessCircle().size();
            for (int j = 0; j < circle_size; j++) {
                tItem.add(mAreaList.get(i).getBusinessCircle().get(j)
                        .getValue());
            }
            children.put(i, tItem);
        }

        if (metroAndSite != null && metroAndSite.size() > 0) {
            int metroCount = metroAndSite.size();
            mMetroParentList = new ArrayList<String>();
            mMetroChildList = new SparseArray<LinkedList<String>>();
            for (int i = 0; i < metroCount; i++) {
                mMetroParentList.add(metroAndSite.get(i).getValue());
                LinkedList<String> tItem = new LinkedList<String>();
                int circle_size = metroAndSite.get(i).getSite().size();
                for (int j = 0; j < circle_size; j++) {
                    tItem.add(metroAndSite.get(i).getSite().get(j).getValue());
                }
                mMetroChildList.put(i, tItem);
            }
        } else {
            // With no metro data both lists are null, and ViewMiddle receives nulls for its metro
            // side.
            mMetroParentList = null;
            mMetroChildList = null;
        }

        int managerCount = mManagerTypeList.size();
        mManagerArray = new String[managerCount];
        mManagerKeyArray = new String[managerCount];
        for (int i = 0; i < managerCount; i++) {
            mManagerArray[i] = mManagerTypeList.get(i).getValue();
            mManagerKeyArray[i] = mManagerTypeList.get(i).getKey();
        }

        int priceCount = mPriceList.size();
        mPriceArray = new String[priceCount];
        mPriceKeyArray = new String[priceCount];
        for (int i = 0; i < priceCount; i++) {
            mPriceArray[i] = mPriceList.get(i).getValue();
            mPriceKeyArray[i] = mPriceList.get(i).getKey();
        }

        int moreCount = moreList.size();
        mMoreParentList = new ArrayList<ConfigDTO>();
        moreChild = new SparseArray<LinkedList<String>>();
        for (int i = 0; i < moreCount; i++) {
            // Only the key and value of each "more" group are copied into a fresh ConfigDTO; the
            // option names come from that group's getType list.
            ConfigDTO mcDto = new ConfigDTO();
            mcDto.setKey(moreList.get(i).getKey());
            mcDto.setValue(moreList.get(i).getValue());
            mMoreParentList.add(mcDto);

            LinkedList<String> tItem = new LinkedList<String>();
            int circle_size = moreList.get(i).getType().size();
            for (int j = 0; j < circle_size; j++) {
                tItem.add(moreList.get(i).getType().get(j).getValue());
            }
            moreChild.put(i, tItem);
        }
    }

    private void initTabView() {
        // Builds new tab views on every configuration load; nothing is built unless setConfigsData
        // has produced mAreaParentsList.
        if (mAreaParentsList != null) {
            LogUtil.i(TAG, "        mAreaParentsList____: " + mAreaParentsList);
            // 区域 商圈
            viewMiddle = new ViewMiddle(this, 1);
            viewMiddle.init(this, mAreaParentsList, children,
                    mMetroParentList, mMetroChildList);
            // 物业类型
            viewLeft = new ViewLeft(this);
            viewLeft.setItemValue(mManagerArray);
            viewLeft.setItemKey(mManagerKeyArray);
            viewLeft.init(this);
            // 价格
            viewRight = new ViewRight(this);
            viewRight.setItemValue(mPriceArray);
            viewRight.setItemKey(mPriceKeyArray);
            viewRight.init(this);
            // 更多
            viewMultiChoose = new ViewMultiChoose(this, 4);

            LogUtil.e(TAG, ">>>>>>>>>>>>>>>>mMoreParentList: "
                    + mMoreParentList.size());

            viewMultiChoose.init(this, mMoreParentList, moreChild, moreList);
        }
    }

    /**
     * Title indexes 0 to 3 must match the order of mViewArray. removeAllViews clears the previous
     * tabs so that repeated configuration loads do not stack them.
     */
    private void initVaule() {
        if (mAreaParentsList != null) {
            viewMiddle.setShowText("区域");
            viewRight.setShowText("价格");
            viewLeft.setShowText("类型");
            viewMultiChoose.setShowText("更多");
            mViewArray.clear();
            mViewArray.add(viewMiddle);
            mViewArray.add(viewRight);
            mViewArray.add(viewLeft);
            mViewArray.add(viewMultiChoose);
            ArrayList<String> mTextArray = new ArrayList<String>();
            mTextArray.add("区域");
            mTextArray.add("价格");
            mTextArray.add("类型");
            mTextArray.add("更多");
            expandTabView.removeAllViews();
            expandTabView.setValue(mTextArray, mViewArray);
            expandTabView.setTitle(viewMiddle.getShowText(), 0);
            expandTabView.setTitle(viewRight.getShowText(), 1);
            expandTabView.setTitle(viewLeft.getShowText(), 2);
            expandTabView.setTitle(viewMultiChoose.getShowText(), 3);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Hides the keyboard, then opens the detail screen for the tapped row, or shows a toast
        // when the adapter returns no item.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        AroundDTO aroundDTO = (AroundDTO) parent.getAdapter()
                .getItem(position);
        if (aroundDTO != null) {
            NewHouseDetailInfoActivity.actionToNewHouseDetailAct(this,
                    aroundDTO);
        } else {
            Toast.makeText(this, "数据存在异常!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 组合条件 重新查询
     */
    private void onRefresh(View view, String showText, String defText) {
        // Closes the open panel, then updates the tab title only when the view is one of the tabs
        // and the text has changed; "不限" shows the tab's default name instead. For example,
        // choosing "不限" on the price tab sets its title back to "价格".
        expandTabView.onPressBack();
        if (view != null) {
            int position = getPositon(view);
            if (position >= 0
                    && !expandTabView.getTitle(position).equals(showText)) {
                if (!"不限".equals(showText)) {
                    expandTabView.setTitle(showText, position);
                } else {
                    expandTabView.setTitle(defText, position);
                }
            }
        }
        mCurRefreshAction = SEARCH_KEY_ACTION;
        // A new filter set always starts from the first page.
        mCurrPage = PAGE_ONE;
        tv_city.setText(HouseApplication.mCurrentCityName);
        refreshWebView(HouseApplication.mCurrentCityArea, mSingleSearch,
                mCantonKey, mCircleKey, mManagerType, mHousTypekey,
                mOpenDateKey, mPriceKey, mDecorationKey, mFeaterKey, mSortKey,
                mLineKey, mMetroParentKey, mMetroChildKey);
    }

    /**
     * Compares references, not equality, and returns -1 when the view is not a tab, which makes
     * onRefresh skip the title.
     */
    private int getPositon(View tView) {
        int position = -1;
        LogUtil.i(TAG, "HouseListActivity3: " + mViewArray);
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    protected void onResume() {
        // Re-arms the single detail-screen open in shouldOverrideUrlLoading for each return to
        // this screen.
        isFirstLoad = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Collapses any open filter panel so it is not left open when the user comes back.
        expandTabView.onPressBack();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations: the broadcast receiver from initReceiver and the EventBus
        // subscription made in onCreate.
        super.onDestroy();
        if (updateTitleReceiver != null) {
            unregisterReceiver(updateTitleReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Row adapter for AroundDTO items, created in initData with the activity's context.
     */
    class HouseListAdapter extends BaseListAdapter<AroundDTO> {

        public HouseListAdapter(Context context) {
            super(context);
        }

        public HouseListAdapter(Context context, List<AroundDTO> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View c, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given and caches its child views in a
            // ViewHolder through setTag; recycled rows reuse that holder.
            if (c == null) {
                holder = new ViewHolder();
                c = HouseListActivity.this.inflate(R.layout.findhouse_main_list_item);
                holder.iv_head = (ImageView) c.findViewById(R.id.iv_head);
                holder.tv_name = (TextView) c.findViewById(R.id.tv_name);
                holder.tv_price = (TextView) c.findViewById(R.id.tv_price);
                holder.tv_coin = (TextView) c.findViewById(R.id.tv_coin);
                holder.tv_location = (TextView) c
                        .findViewById(R.id.tv_house_location);
                holder.tv_yong = (TextView) c.findViewById(R.id.yong_text);
                holder.tv_hui = (TextView) c.findViewById(R.id.hui_text);
                c.setTag(holder);

            } else {
                holder = (ViewHolder) c.getTag();
            }

            AroundDTO item = getItem(position);
            try {
                // An image load failure is only logged, and the rest of the row is still filled.
                ImageLoadUtil.getInstance().load(item.logoPic, holder.iv_head,
                        R.drawable.ic_default_house);
            } catch (Exception e) {
                LogUtil.e(TAG, "获取头像出错!");
            }
            holder.tv_name.setText(item.buildingname);
            /* 处理数据异常 */
            if ("暂无报价".equals(item.price)) {
                holder.tv_price.setText(item.price);
            } else if ("价格待定".equals(item.price)) {
                holder.tv_price.setText(item.price);
            } else {
                holder.tv_price.setText(item.price + "元/m²起");
            }
            // Each optional field is hidden when empty and explicitly made visible otherwise,
            // because a recycled row may still have it hidden from an earlier item.
            if (StringUtil.isEmpty(item.postion)) {
                holder.tv_location.setVisibility(View.GONE);
            } else {
                holder.tv_location.setVisibility(View.VISIBLE);
                holder.tv_location.setText(item.postion); // 区域
            }

            if (StringUtil.isEmpty(item.commission)) {
                holder.tv_yong.setVisibility(View.GONE);
            } else {
                holder.tv_yong.setVisibility(View.VISIBLE);
                holder.tv_yong.setText(item.commission); // 佣金
            }

            if (StringUtil.isEmpty(item.adContent)) {
                holder.tv_hui.setVisibility(View.GONE);
            } else {
                holder.tv_hui.setVisibility(View.VISIBLE);
                holder.tv_hui.setText(item.adContent);
            }

            if (StringUtil.isEmpty(item.preferential)) {
                holder.tv_coin.setVisibility(View.GONE);
            } else {
                holder.tv_coin.setVisibility(View.VISIBLE);
                holder.tv_coin.setText(item.preferential); // 优惠
            }
            return c;
        }

        class ViewHolder {
            public ImageView iv_head;

            public TextView tv_name;

            public TextView tv_hui;

            public TextView tv_coin;

            public TextView tv_price;

            public TextView tv_location;

            public TextView tv_yong;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mActivity is assigned before super.onCreate so it is already set for any code that
        // super.onCreate runs.
        mActivity = this;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Under greenrobot EventBus, events are delivered on the main thread. Both recognised strings
     * reload the configuration, clear the filters and load the city-only page; "reloadData" also
     * sets SEARCH_KEY_ACTION, so later handler messages close the dialog. Any other string is
     * ignored.
     */
    public void onEventMainThread(String event) {
        if (event != null && event.equals("updateHouseList")) {
            tv_city.setText(HouseApplication.mCurrentCityName);
            refreshTab();
            cleanSearchValue();
            refreshWebView(HouseApplication.mCurrentCityArea, null, null, null,
                    null, null, null, null, null, null, null, null, null, null);

        } else if (event != null && event.equals("reloadData")) {
            mCurRefreshAction = SEARCH_KEY_ACTION;
            tv_city.setText(HouseApplication.mCurrentCityName);
            refreshTab();
            cleanSearchValue();
            refreshWebView(HouseApplication.mCurrentCityArea, null, null, null,
                    null, null, null, null, null, null, null, null, null, null);
        }
    }

    public void onEventMainThread(NeedRefreshWebViewEvent event) {
        // Only refresh requests for the home page are acted on.
        if (event != null && event.isNeedRefresh()
                && event.getCurrentPage() == NeedRefreshWebViewEvent.PAGE_HOME) {
            tv_city.setText(HouseApplication.mCurrentCityName);
            refreshTab();
            cleanSearchValue();
            refreshWebView(HouseApplication.mCurrentCityArea, mSingleSearch,
                    mCantonKey, mCircleKey, mManagerType, mHousTypekey,
                    mOpenDateKey, mPriceKey, mDecorationKey, mFeaterKey,
                    mSortKey, mLineKey, mMetroParentKey, mMetroChildKey);

        }
    }

    void refreshWebView(String city, String searchKey, String canton,
            String circle, String managerType, String houseType,
            String openDateType, String priceType, String decorType,
            String feature, String sortType, String loopline, String metro,
            String site) {
        // Appends each non-empty argument as a query parameter, with city first and written
        // without a leading "&". Null and "" are treated alike. Example: city "A" with only
        // priceType "p2" gives a query ending in "?city=A&priceType=p2".
        StringBuffer sBuffer = new StringBuffer(Config.Uri.BASE_URIS[0]);
        sBuffer.append("app/estate/search/index/?");
        if (!StringUtil.isEmpty(city)) {
            sBuffer.append("city=" + city);
        }

        if (!StringUtil.isEmpty(searchKey)) {
            sBuffer.append("&searchKey=" + searchKey);
        }

        if (!StringUtil.isEmpty(canton)) {
            sBuffer.append("&canton=" + canton);
        }

        if (!StringUtil.isEmpty(circle)) {
            sBuffer.append("&circle=" + circle);
        }

        if (!StringUtil.isEmpty(managerType)) {
            sBuffer.append("&managerType=" + managerType);
        }

        if (!StringUtil.isEmpty(houseType)) {
            sBuffer.append("&houseType=" + houseType);
        }

        if (!StringUtil.isEmpty(openDateType)) {
            sBuffer.append("&openDateType=" + openDateType);
        }

        if (!StringUtil.isEmpty(priceType)) {
            sBuffer.append("&priceType=" + priceType);
        }

        if (!StringUtil.isEmpty(decorType)) {
            sBuffer.append("&decorType=" + decorType);
        }

        if (!StringUtil.isEmpty(feature)) {
            sBuffer.append("&feature=" + feature);
        }

        if (!StringUtil.isEmpty(sortType)) {
            sBuffer.append("&sortType=" + sortType);
        }

        if (!StringUtil.isEmpty(loopline)) {
            sBuffer.append("&loopline=" + loopline);
        }

        if (!StringUtil.isEmpty(metro)) {
            sBuffer.append("&metro=" + metro);
        }

        if (!StringUtil.isEmpty(site)) {
            sBuffer.append("&site=" + site);
        }
        // Without a connection, this shows the no-network layout and a toast and does not load the
        // page.
        if (AndroidUtil.isNetworkAvailable(mActivity)) {
            mWebView.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            mWebView.loadUrl(sBuffer.toString());
        } else {
            mWebView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            ToastTools.show(this, "网络连接异常，请稍后重试!", -1);
        }
    }

}
