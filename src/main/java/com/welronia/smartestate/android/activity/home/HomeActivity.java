/*
 * Hosts the home screen: a WebView loads the first configured base URI, with the current city area
 * sent as a "city" request header, and reloads it on pull-to-refresh, on the reload button, on a
 * NeedRefreshWebViewEvent for page 10, and after a city change. Link taps inside the page are
 * intercepted: enrollment-group pages load in place and turn the top-left button into a back
 * button, while other links start SeeRoomGroupActivity or SpecialHouseDetailActivity. CURRENT_URL,
 * set by the WebViewClient, decides whether the menu button and Back step through web history or
 * open the drawer and exit. Each finished load queues LOAD_SUCCESS, which clears the loading
 * dialog and the refresh spinner.
 */
package com.welronia.smartestate.android.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.EntryActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.SearchAct;
import com.welronia.smartestate.android.activity.house.ChangeCityActivity;
import com.welronia.smartestate.android.activity.house.SpecialHouseDetailActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.event.ChangeCityEvent;
import com.welronia.smartestate.android.event.NeedRefreshWebViewEvent;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.view.ScrollSwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends BasicAct implements SwipeRefreshLayout.OnRefreshListener {

    private Activity mActivity;
    private WebView mWebView;
    private ImageButton menuBtn;
    private ImageButton menuSearch;
    private LinearLayout llCityLayout;
    private TextView tv_city;
    /**
     * While true, one tapped non-enrollment link may start an activity. shouldOverrideUrlLoading
     * clears it on that launch and onResume sets it again, so later taps are swallowed until the
     * screen resumes.
     */
    private boolean isFirstLoad = true;
    private ScrollSwipeRefreshLayout mSwipeRefreshLayout;
    //网络错误布局
    private LinearLayout noNetworkLayout;
    private ImageView reloadWebView;
    /**
     * Set by a ChangeCityEvent. The page is reloaded only when the city picker next returns a
     * result, and then the flag is cleared.
     */
    private boolean AfterCityNeedRefresh = false;
    /**
     * Written when an enroll-group URL is intercepted and updated as each page finishes loading.
     * The back logic always pairs it with canGoBack().
     */
    private String CURRENT_URL = "";

    /**
     * Message code posted from onPageFinished and consumed by onHandleMessage.
     */
    public static final int LOAD_SUCCESS = 0x1001;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_SUCCESS:
                dismissNewDialog();
                // Only a pull-to-refresh leaves the spinner running. Loads started any other way
                // show the loading dialog instead (see onPageStarted).
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_icon:
                // On an enrollment page with history, the menu button acts as back, matching the
                // back icon set in onPageFinished. Otherwise it opens the left drawer held by
                // EntryActivity.
                if (CURRENT_URL.contains("/merse/seeRoomGroup/enrollGroup") && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    EntryActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
                }
                break;
            //选择城市
            case R.id.choose_city_layout:
                ChangeCityActivity.startAction(this, HouseApplication.mCurrentCityName);
                break;
            case R.id.menu_search:
                Intent intent = new Intent(this, SearchAct.class);
                intent.putExtra("actionType", 1);
                startActivity(intent);
                break;
            case R.id.reload_webview:
                refreshWebView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered for the activity's lifetime and unregistered in onDestroy. The
        // onEventMainThread methods receive posted events on the main thread.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        mActivity = this;
        // mWebView is assigned only in initView, so this first load relies on initView having
        // already run.
        refreshWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms link interception each time the screen returns, for example after the user backs
        // out of a screen started from a link.
        isFirstLoad = true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Time of the last Back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back is handled in priority order: close an open drawer, else go back in an enrollment
        // page's history, else require a second press within 2000 ms to exit. Example: a press at
        // t=50000 toasts and stores 50000; a press at 51500 is 1500 ms later, so exitAllActivity
        // runs; a press at 52500 instead would toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (EntryActivity.getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
                EntryActivity.getDrawerLayout().closeDrawer(Gravity.LEFT);
            } else if (CURRENT_URL.contains("/merse/seeRoomGroup/enrollGroup") && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(this, "再点一次退出程序!", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    app.exitAllActivity();
                }
            }
        } else {
            // Keys other than Back get the default handling; Back is always reported as consumed.
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home);

        menuBtn = (ImageButton) findViewById(R.id.menu_icon);
        menuSearch = (ImageButton) findViewById(R.id.menu_search);
        llCityLayout = (LinearLayout) findViewById(R.id.choose_city_layout);
        tv_city = (TextView) findViewById(R.id.tv_city);
        // Shows the current city name until onActivityResult updates it after a city change.
        tv_city.setText(HouseApplication.mCurrentCityName);
        mWebView = (WebView) findViewById(R.id.my_webview);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network);
        reloadWebView = (ImageView) findViewById(R.id.reload_webview);
        mSwipeRefreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.activity_home_refresh);
        mSwipeRefreshLayout.setViewGroup(mWebView);

        initWebSetting();
    }

    @Override
    protected void initListener() {
        menuBtn.setOnClickListener(this);
        menuSearch.setOnClickListener(this);
        llCityLayout.setOnClickListener(this);
        reloadWebView.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void refreshData(int dataIndex) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 2 (a listed city) and 3 (the located city) are handled, whatever the
        // requestCode.
        switch (resultCode) {
            case 3:
            case 2:
                tv_city.setText(HouseApplication.mCurrentCityName);
                if (AfterCityNeedRefresh) {
                    // The flag is cleared so later results do not reload again until
                    // another ChangeCityEvent arrives.
                    refreshWebView();
                    AfterCityNeedRefresh =false;
                }

                break;
        }
    }

    private void refreshWebView() {
        // Always loads the first entry of BASE_URIS, whatever page is showing, so a reload also
        // leaves any enrollment page.
        StringBuffer sBuffer = new StringBuffer(Config.Uri.BASE_URIS[0]);
        Map<String, String> city = new HashMap<>();
        // The city area is sent as an extra HTTP request header named "city", not in the URL.
        // loadUrl(String, Map) adds these headers to this request.
        city.put("city", HouseApplication.mCurrentCityArea);
        mWebView.loadUrl(sBuffer.toString(), city);
    }

    public void onEventMainThread(NeedRefreshWebViewEvent event) {
        // Only events for page 10 reload this view; events for any other page are ignored.
        if (event != null && event.getCurrentPage() == 10) {
            refreshWebView();
        }

    }
    public void onEventMainThread(ChangeCityEvent event) {
        if (event != null) {
            AfterCityNeedRefresh=true;
        }

    }

    private void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mWebView.setHorizontalScrollbarOverlay(true); //水平滚动条时是否压盖
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Enrollment URLs are recorded and loaded inside this WebView. Returning true
                // stops the WebView loading the URL itself, so other tapped URLs never display
                // here.
                if (url.contains("/merse/seeRoomGroup/enrollGroup")) {  //判断是否是 报名页面
                    CURRENT_URL = url;
                    mWebView.loadUrl(url);
                } else {
                    // Only the first non-enrollment tap per resume opens a screen. A null
                    // mActivity means onCreate has not assigned it yet.
                    if (isFirstLoad && null != mActivity) {
                        isFirstLoad = false;
                        Intent intent;
                        // Only a URL ending exactly in the group-list path opens
                        // SeeRoomGroupActivity. A query string or a deeper path sends it to
                        // SpecialHouseDetailActivity instead.
                        if (url.endsWith("merse/seeRoomGroup/")) { //判断是否是 看房团详情页
                            intent = new Intent(mActivity, SeeRoomGroupActivity.class);
                        } else {  //其它跳到详情页
                            intent = new Intent(mActivity, SpecialHouseDetailActivity.class);
                        }
                        intent.putExtra("URI", url);
                        //判断是否是新房链接
                        if (url.contains("merse/newHouseDetail")) {
                            intent.putExtra("isNewHouse", true);
                            intent.putExtra("isShow", true);
                        }
                        mActivity.startActivity(intent);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the content with the no-network panel, whose reload button calls
                // refreshWebView.
                mSwipeRefreshLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Pull-to-refresh already shows its own spinner, so the dialog is shown only for
                // other loads.
                if(!mSwipeRefreshLayout.isRefreshing()){
                    showLoadingDialog("加载中");
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Visibility follows current connectivity, so a finished load can show content
                // again that onReceivedError hid, once the network is up.
                if (AndroidUtil.isNetworkAvailable(HomeActivity.this)) {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
                // Finishing on an enrollment page turns the menu button into a back button and
                // hides search. Any other page clears CURRENT_URL, so Back and the menu button
                // stop stepping through web history.
                if (url.contains("/merse/seeRoomGroup/enrollGroup")) {  //判断是否是 报名页面
                    CURRENT_URL = url;
                    menuSearch.setVisibility(View.GONE);
                    menuBtn.setImageResource(R.drawable.common_btn_back_selector);
                } else {
                    CURRENT_URL = "";
                    menuSearch.setVisibility(View.VISIBLE);
                    menuBtn.setImageResource(R.drawable.top_menu_selector);
                }
                // A delay of 0 still defers the work to a later turn of the handler rather than
                // running it inside this callback.
                HomeActivity.this.mHandler.sendEmptyMessageDelayed(LOAD_SUCCESS, 0);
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
    public void onRefresh() {
        // Pull-to-refresh reloads the home URL with the current city header.
        refreshWebView();
    }
}
