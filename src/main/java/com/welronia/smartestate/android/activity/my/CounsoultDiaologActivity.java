/*
 * Displays a web page in a WebView with JavaScript and DOM storage enabled, using a URL taken from
 * the launching intent. initData reads the URL, and initView configures the WebView and shows a
 * loading dialog. On the first onResume the activity waits one second, sets the WebView's height
 * to the root layout's height and then loads the URL. The chrome client posts to the notice
 * handler when progress reaches 100, which dismisses the dialog. The title's left button blanks
 * the WebView and finishes the activity.
 */
package com.welronia.smartestate.android.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.view.TitleBar;

@SuppressLint("SetJavaScriptEnabled")
public class CounsoultDiaologActivity extends BasicAct {

    private static final String TAG = CounsoultDiaologActivity.class.getSimpleName();

    private static final String HOUSE_DETAIL_URL_STRING = "HOUSE_DETAIL_URL_STRING";
    private static final String HOUSE_BUILD_ID = "HOUSE_BUILD_ID";

    private WebView mWebView;
    private RelativeLayout rlRootLayout;
    private String mHouseUrl;
    private String mHouseId;

    /**
     * The URL travels as an intent extra under HOUSE_DETAIL_URL_STRING, which initData reads back.
     */
    public static void actionToConsultDialogAct(Context context, String houseUrl) {
        Intent mIntent = new Intent(context, CounsoultDiaologActivity.class);
        mIntent.putExtra(HOUSE_DETAIL_URL_STRING, houseUrl);
        context.startActivity(mIntent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.new_house_detail_info_layout);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mWebView = (WebView) findViewById(R.id.house_detail_webview);
        rlRootLayout = (RelativeLayout) findViewById(R.id.house_root_web_layout);
        initWebSetting(mHouseUrl);
        showLoadingDialog("正在加载...");
    }

    /**
     * Only configures the WebView; the page itself is loaded later in onResume.
     */
    private void initWebSetting(String url) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setWebViewClient(new HouseWebClient());
        mWebView.setWebChromeClient(new HouseWebChromeClient());

    }

    private class HouseWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // A message is posted only at 100 percent, and notice does not inspect what, so any
            // completed load dismisses the dialog.
            if (newProgress == 100) {
                notice.sendEmptyMessage(1);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class HouseWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    /**
     * Sets the WebView's layout height to the value AndroidUtil.measureHeight returns. The cast
     * requires the WebView's parent to be a RelativeLayout.
     */
    private void resetViewHeight() {
        if (null != mWebView) {
            int height = AndroidUtil.measureHeight(mWebView);
            RelativeLayout.LayoutParams mpLayoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            mpLayoutParams.height = height;
            mWebView.setLayoutParams(mpLayoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                //结束加载网页
                mWebView.loadUrl("about:blank");
                finish();
                break;
        }
    }

    @Override
    protected void initListener() {
        mTitleBar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mIntent = getIntent();
        if (null != mIntent) {
            mHouseUrl = mIntent.getStringExtra(HOUSE_DETAIL_URL_STRING);
        }

    }

    /**
     * Ensures the delayed sizing and loading run only on the first resume, not each time the
     * activity returns to the foreground.
     */
    private boolean isFirstLoad = true;
    String tempURL = Config.Uri.CONSULT_URIS[0] + "app/estate/building/normal/info/?buildingid=81";

    @Override
    protected void onResume() {
        super.onResume();

        if (isFirstLoad) {
            isFirstLoad = false;
            // 等布局完成后把 WebView 高度设为根布局高度再加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The root height is read after the 1000 ms delay; if layout has not happened
                    // by then, getHeight returns 0 and the WebView gets zero height.
                    int height = rlRootLayout.getHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
                    params.height = height;
                    LogUtil.e(TAG, "webview的高度是》》》》》》》》》》》》》》》》：" + height);
                    mWebView.setLayoutParams(params);
                    mWebView.loadUrl(mHouseUrl);
                }
            }, 1000);
        }
    }

    @Override
    protected void refreshData(int flag) {
    }

    /**
     * Created during construction on the main thread, so its messages are handled there, and any
     * message dismisses the loading dialog.
     */
    private Handler notice = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissNewDialog();
        }
    };


}
