/*
 * Shows a viewing-group page in a WebView, starting from the "URI" intent extra, and keeps the
 * title bar in step with the page title. Taps on tel: and mailto: links open the dialer or a mail
 * app. The group list, status-filtered lists and enrollment pages load in place, and any other
 * link opens SpecialHouseDetailActivity. CURRENT_URL holds the start URI and each URL loaded in
 * place. Back and the back button step through web history only while it points at an enrollment
 * page; otherwise they close the screen. With no connection, loads are skipped and the no-network
 * panel is shown.
 */
package com.welronia.smartestate.android.activity.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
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

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.SpecialHouseDetailActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.utils.ToastTools;

/**
 * 看房团
 */
public class SeeRoomGroupActivity extends BasicAct{

    private WebView mWebView;
    private ImageButton ibBack;
    private TextView tvTitle;
    private TextView tvNotice;
    private ImageView ivRefreshbtn;
    private LinearLayout llNoNet;
    private String uri;
    /**
     * Latest page title, written by onReceivedTitle and read on the handler side when
     * TITLE_SUCCESS arrives.
     */
    private String mTitle = "";
    /**
     * Limits the loading dialog to the first page, unless the no-network panel is showing.
     */
    private boolean isFirstLoad = true;
    private String CURRENT_URL = "";
    private static final int TITLE_SUCCESS = 0x0001;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Any message other than TITLE_SUCCESS puts a fixed failure text in the title bar.
            case TITLE_SUCCESS:
                tvTitle.setText(mTitle);
                break;
            default:
                tvTitle.setText("加载失败");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back:
                if (CURRENT_URL.contains("/merse/seeRoomGroup/enrollGroup") && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    SeeRoomGroupActivity.this.finish();
                }
                break;
            case R.id.reload_webview:
                // Retry checks connectivity first. The reload always uses the start URI, not the
                // last page shown.
                if(AndroidUtil.isNetworkAvailable(this)){
                    mWebView.setVisibility(View.VISIBLE);
                    llNoNet.setVisibility(View.GONE);
                    mWebView.loadUrl(uri);
                } else{
                    mWebView.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                    ToastTools.show(this,"网络连接异常，请稍后重试!",-1);
                }
                break;
            case R.id.title_right_text:
                // Opens the notice screen on top of this one.
                Intent intent=new Intent(this,SeeRoomNoticeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no web history, Back gets the default handling. With history it is always consumed:
        // it goes back on an enrollment page and finishes the activity otherwise.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            if (CURRENT_URL.contains("/merse/seeRoomGroup/enrollGroup")) {
                if (mWebView.canGoBack()){
                    mWebView.goBack();
                }
            } else {
                finish();
            }
            return true;
        }  else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            uri = intent.getStringExtra("URI");
            // The start URI counts as the current page, so an enrollment URI passed in makes Back
            // step through history from the start.
            CURRENT_URL = uri;
        }
        setContentView(R.layout.see_room_group_activity);

        ibBack = (ImageButton) findViewById(R.id.common_back);
        ibBack.setOnClickListener(this);
        tvNotice = (TextView) findViewById(R.id.title_right_text);
        tvNotice.setOnClickListener(this);
        ivRefreshbtn = (ImageView) findViewById(R.id.reload_webview);
        ivRefreshbtn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_text);
        llNoNet = (LinearLayout) findViewById(R.id.no_network);
        mWebView = (WebView) findViewById(R.id.my_webview);
        initWebSetting();
        // When the URI extra is missing or empty, nothing loads and neither view's visibility is
        // changed here.
        if(null != mWebView && !StringUtil.isEmpty(uri)) {
            initWebSetting();

            /**
             * 判断网络
             */
        if(AndroidUtil.isNetworkAvailable(this)){
            mWebView.setVisibility(View.VISIBLE);
            llNoNet.setVisibility(View.GONE);
             mWebView.loadUrl(uri);
        }else{
            mWebView.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);

        }

        }
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
    }

    @Override
    protected void refreshData(int dataIndex) {

    }


  void initWebSetting(){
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
              // tel: opens the dialer through ACTION_DIAL and mailto: uses ACTION_SENDTO; for
              // example, "tel:123" becomes a dial intent with that number filled in. Returning
              // true below keeps every URL out of the WebView's own loading, so in-place URLs go
              // only through the loadUrl call in the next branch.
              if (url.startsWith("tel:") || url.startsWith("mailto:")){
                  Intent intent=new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO,Uri.parse(url));
                  try {
                      startActivity(intent);
                  } catch (ActivityNotFoundException e) {
                      // No app on the device handles this link.
                  }
              }else if (url.contains("merse/seeRoomGroup/?dataStatus=OFFLINE")||url.contains("merse/seeRoomGroup/?dataStatus=ONLINE")||url.endsWith("merse/seeRoomGroup/") || url.contains("/merse/seeRoomGroup/enrollGroup")) {
                  if(AndroidUtil.isNetworkAvailable(SeeRoomGroupActivity.this)){
                      mWebView.setVisibility(View.VISIBLE);
                      llNoNet.setVisibility(View.GONE);
                      CURRENT_URL = url;
                      mWebView.loadUrl(url);
                  } else{
                      mWebView.setVisibility(View.GONE);
                      llNoNet.setVisibility(View.VISIBLE);
                  }
              } else{
                  // Every other link opens the detail screen without the new-house extras that
                  // HomeActivity adds.
                  Intent intent = new Intent(SeeRoomGroupActivity.this, SpecialHouseDetailActivity.class);
                  intent.putExtra("URI", url);
               startActivity(intent);
               }
              return true;
          }



          @Override
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the no-network panel, whose reload button retries the start URI.
            mWebView.setVisibility(View.GONE);
              llNoNet.setVisibility(View.VISIBLE);
          }

          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
              // A load started while the no-network panel is visible (a retry) shows the dialog
              // again, even after the first load.
              if(isFirstLoad || llNoNet.getVisibility() == View.VISIBLE){
                  isFirstLoad = false;
                  SeeRoomGroupActivity.this.showLoadingDialog("加载中");
              }
              super.onPageStarted(view, url, favicon);
          }

          @Override
          public void onPageFinished(WebView view, String url) {
              // The notice link is hidden on enrollment pages and shown on all others.
              if (url.contains("/merse/seeRoomGroup/enrollGroup")) {  //判断是否是 报名页面
                  tvNotice.setVisibility(View.GONE);
              } else {
                  tvNotice.setVisibility(View.VISIBLE);
              }


              // Dismissed on every finish, whether or not this load showed the dialog.
              SeeRoomGroupActivity.this.dismissNewDialog();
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
              // The title is passed through the handler, which writes it to tvTitle, rather than
              // being set directly here.
              mTitle = title;
              SeeRoomGroupActivity.this.mHandler.sendEmptyMessage(TITLE_SUCCESS);
              super.onReceivedTitle(view, title);
          }
      });
  }
}
