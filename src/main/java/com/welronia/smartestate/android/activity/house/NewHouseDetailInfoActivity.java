/*
 * Shows one building's detail page in a WebView and turns special links from that page into native
 * screens: photo album, floor plans, Q&A, map, WeChat sharing and dialling. The building arrives
 * as an AroundDTO intent extra, which fills the id, URL, phone, type and favourite fields. A
 * background thread fetches the photo and floor-plan lists, and async tasks read and toggle the
 * favourite state, which the title bar icons mirror. A login broadcast reloads contract pages with
 * the user id and re-reads that state. Share clicks run from the page's share link through a
 * popup, an image preload and the Handler to ShareSDK.
 */
package com.welronia.smartestate.android.activity.house;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.baidu.navisdk.BNaviPoint;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.smartestate.android.EntryActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.api.ApiManager;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.AroundDTO;
import com.welronia.smartestate.android.data.dto.HouseHideBean2;
import com.welronia.smartestate.android.data.dto.HousePhotoDetailBean3;
import com.welronia.smartestate.android.data.dto.ShareDTO;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.preference.LoginPreference;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.TitleBar;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Implements PlatformActionListener so this activity can be passed to
 * Platform.setPlatformActionListener and receive the ShareSDK callbacks.
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewHouseDetailInfoActivity extends BasicAct implements PlatformActionListener {
    private static final String TAG = NewHouseDetailInfoActivity.class.getSimpleName();

    /**
     * Created by each CheckHouseHideState call, which runs in initView and after every login
     * broadcast; a newer task replaces the reference without stopping the older one.
     */
    private IsCheckHouseHideTask mHouseHideTask;
    private static final String BUILD_BEAN_INFO = "BUILD_BEAN_INFO";
    private static final String HOUSE_BUILD_ID = "HOUSE_BUILD_ID";
    private static final String HOUSE_DETAIL_URL_STRING = "HOUSE_DETAIL_URL_STRING";
    private static final String HMF_BUILDING_PHOTOS = "hmf_building_photos";
    private static final String HMF_BUILDING_APARTMENT = "hmf_building_apartment";
    private static final String HMF_BUILDING_QA = "hmf_building_qa";
    private static final String HMF_BUILDING_LOCATIONI = "hmf_building_location";
    private static final String HMF_SHARE_TASK = "share_data:";
    /**
     * Intent extra read into mAction; actionToNewHouseDetailAct never sets it, so activities
     * started through that helper keep mAction at 0.
     */
    private static final String IN_ACTION_STRING = "in_action_string";
    private static final String IN_ACTION_TITLE_STRING = "in_action_title_string";
    /**
     * Seeded from the intent DTO, overwritten by IsCheckHouseHideTask, flipped by HouseCollectTask
     * on success, and passed on to the photo, floor-plan and Q&A screens.
     */
    private boolean isAttation;/**是否收藏过*/
    private String mHouseId;/**楼盘ID*/
    private String mHouseUrl;/**楼盘URl*/
    private String mSellPhone;
    private String mBuildType;
    private HouseCollectTask mHouseCollectTask;
    private WebView mWebView;
    private AroundDTO mAroundDTO;
    private User mUser;
    private ImageButton ivRightImg;
    private ImageButton ivRightLeftImg;
    private ImageView mImageView;
    private HousePhotoDetailBean3 mPhotoDetailBean3;
    private HousePhotoDetailBean3 mTypeDetailBean3;
    public HouseApplication mApplication;
    private static final int LOAD_PAGE_SCUCESS = 1;
    private static final int LOAD_DATA_SCUCESS = 2;
    private static final int LOAD_DATA_FAILED = 3;
    private ShareDTO mShareDTO;
    private static final String GPS_X = "GPS_X";
    private static final String GPS_Y = "GPS_Y";
    /**
     * Makes onResume schedule the delayed sizing and first page load only once per activity
     * instance, so returning from child screens does not reload the page.
     */
    private boolean isFirstLoad = true;
    /**
     * Parsed from the DTO in initIntentData; a value that fails to parse leaves 0.0f.
     * launchNavigator parses its own coordinates rather than reading these fields.
     */
    private float gpsX = 0.0f;
    private float gpsY = 0.0f;
    private LinearLayout mainRootLayout;
    private RelativeLayout rlRootLayout;
    private PopupWindow mShareWindow;

    /**
     * Only MESS_UNREAD_ACTION changes behaviour: onDestroy then broadcasts a message-count update.
     */
    private int mAction = 0;

    public static final int BUILDING_INTO_ACTION = 6;

    public static final int COIN_INTO_ACTION = 7;

    public static final int MESS_UNREAD_ACTION = 8;

    private String titleString;

    /**
     * Starts as the DTO's contactUrl and is replaced by the contact URL from each successful
     * IsCheckHouseHideTask. The consult button on CONTRACT buildings opens it.
     */
    private String contractUrl;

    /**
     * Written by the popup's click listeners before the share image loads, then read on the main
     * thread when the Handler runs ShareWechatAction, so the last click decides the platform.
     */
    public int shareId;
    public static final int SHARE_IMG_ACTION = 4;
    public static final int SHARE_NOIMG_ACTION = 5;

    /**
     * Bound to the main thread's looper because the field is initialised while the activity is
     * built there. This lets the refreshData thread and the image-loader callbacks hand results to
     * UI code. LOAD_DATA_SCUCESS reaches no case, so a successful fetch changes nothing visible.
     */
    private Handler notice = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_PAGE_SCUCESS:
                    // 加载h5成功
                    dismissNewDialog();
                    break;
                case LOAD_DATA_FAILED:
                    Toast.makeText(NewHouseDetailInfoActivity.this, "获取楼盘数据异常！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARE_IMG_ACTION:
                    ShareWechatAction(shareId, true);
                    break;
                case SHARE_NOIMG_ACTION:
                    ShareWechatAction(shareId, false);
                    break;
            }
        };
    };

    /**
     * Puts the AroundDTO into the intent as a Serializable extra under BUILD_BEAN_INFO, which
     * initData reads back.
     */
    public static void actionToNewHouseDetailAct(Context context, AroundDTO mRoundDto) {
        Intent mIntent = new Intent(context, NewHouseDetailInfoActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUILD_BEAN_INFO, mRoundDto);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }

    /**
     * Reads mAroundDTO and mHouseUrl, which initData fills, so it relies on initData having run
     * first. The loading dialog opened here stays up until the page reports 100% progress through
     * the Handler.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.new_house_detail_info_layout);
        initSystemBar();
        ShareSDK.initSDK(app);
        initReceiver();
        mTitleBar = (TitleBar) findViewById(R.id.title);
        if (mAroundDTO != null) {
            mTitleBar.setLeftText(mAroundDTO.buildingname);
        }
        ivRightImg = (ImageButton) findViewById(R.id.title_img_right);
        ivRightLeftImg = (ImageButton) findViewById(R.id.title_img_right_left);
        mWebView = (WebView) findViewById(R.id.house_detail_webview);
        mImageView = (ImageView) findViewById(R.id.temp_imageView);
        mainRootLayout = (LinearLayout) findViewById(R.id.house_root_layout);
        rlRootLayout = (RelativeLayout) findViewById(R.id.house_root_web_layout);
        // Only configures the WebView. The URL is first loaded from onResume, after a delay, once
        // the layout has a height.
        initWebSetting(mHouseUrl);
        // Fetches the server's favourite flag and contact URL; the title icons are set when the
        // result arrives.
        CheckHouseHideState();
        showLoadingDialog("");
    }

    /**
     * The receiver is unregistered in onDestroy. Without that the activity would leak after it
     * closes.
     */
    private void initReceiver() {
        registerReceiver(updateLoginDataStateBroadcastReceiver, new IntentFilter("com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE"));
    }

    /**
     * 发送广播，用来改变bar状态
     */
    private void sendBroadCastTitle() {
        // Uses the same action as the filter registered in initReceiver, so this activity's own
        // receiver also runs when it is sent.
        Intent uIntent = new Intent("com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE");
        sendBroadcast(uIntent);
    }

    /**
     * Handles the title-bar update broadcast, sent for example after login, by re-reading the
     * stored user. With no user nothing happens. With a user, CONTRACT buildings get their page
     * reloaded with the user id, and every building type re-checks its favourite state.
     */
    private BroadcastReceiver updateLoginDataStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                LogUtil.i(TAG, "更新搜藏状态和楼盘列表");
                // The user stored in LoginPreference is read fresh here. The cached app.getmUser()
                // used by onClick could be out of date at this point.
                mUser = LoginPreference.getInstance(NewHouseDetailInfoActivity.this).getCurrentUser();
                if (mUser != null) {
                    if ("CONTRACT".equals(mBuildType)) {
                        // The user id is added to the building's own URL (once, whatever the
                        // number of broadcasts), as "uid" for normal info pages and "userid"
                        // otherwise. The page is then reloaded with the new URL.
                        String indexUrl = mAroundDTO.indexUrl + (mAroundDTO.indexUrl.contains("?") ? "&" : "?");
                        if(mHouseUrl.contains("/app/estate/building/normal/info")) {
                            mHouseUrl = indexUrl + "uid=" + mUser.getUserId();
                            mWebView.loadUrl(mHouseUrl);
                        }else {
                            mHouseUrl = indexUrl + "userid=" + mUser.getUserId();
                            mWebView.loadUrl(mHouseUrl);
                        }
                    }
                    // Re-queries the favourite state so the title icon reflects the newly
                    // logged-in user.
                    CheckHouseHideState();
                }

            }
        }
    };

    /**
     * Loads the user, the action code and the building DTO from the intent. It then starts the
     * background fetch of photos and floor plans.
     */
    @Override
    protected void initData() {
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        mIntent = getIntent();
        if (mIntent != null) {
            // Defaults to 0 when the extra is missing, which matches none of the action constants.
            mAction = mIntent.getIntExtra(IN_ACTION_STRING, 0);
            mAroundDTO = (AroundDTO) mIntent.getSerializableExtra(BUILD_BEAN_INFO);
            if (mAroundDTO != null) {
                initIntentData(mAroundDTO);
            }
        }
        // The flag argument is ignored by refreshData. With no DTO, mHouseId is still null when
        // the request is made.
        refreshData(0);
    }

    /**
     * Copies the DTO into the fields the rest of the activity reads. Parse failures are caught so
     * a malformed DTO still opens the page.
     */
    private void initIntentData(AroundDTO mAroundDTO) {
        mHouseId = mAroundDTO.buildingId;
        mHouseUrl = mAroundDTO.indexUrl;
        mSellPhone = mAroundDTO.sellPhone;
        mBuildType = mAroundDTO.buildingType;
        contractUrl = mAroundDTO.contactUrl;
        try {
            // Boolean.parseBoolean does not throw: null or any text other than "true" (any letter
            // case) gives false, so the catch here does not fire.
            isAttation = Boolean.parseBoolean(mAroundDTO.attention);
        }catch (Exception e) {
            LogUtil.e(TAG, "获取楼盘收藏状态出错");
            isAttation = false;
        }
        LogUtil.e(TAG, "搜盘状态: " + mBuildType);
        LogUtil.e(TAG, "搜藏楼盘状态: "+ isAttation);
        try {
            // Float.parseFloat throws on null or non-numeric text. If gpsX is "abc", both fields
            // keep 0.0f, and the same happens when only gpsY is bad.
            gpsX = Float.parseFloat(mAroundDTO.gpsX);
            gpsY = Float.parseFloat(mAroundDTO.gpsY);
        }catch (Exception e) {
            LogUtil.e(TAG, "获取坐标出错");
        }
    }


    /**
     * The url parameter is not used here. JavaScript and DOM storage are enabled because the pages
     * call setPlatform and rely on local storage.
     */
    private void initWebSetting(String url) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(true);
        //对webView的加载做处理
        mWebView.setWebViewClient(new HouseWebClient());
        // The chrome client reports progress, and 100% dismisses the dialog shown in initView.
        mWebView.setWebChromeClient(new HouseWebChromeClient());
    }

    /**
     * Routes the title bar buttons: back, favourite and contact. The contact button needs a
     * logged-in user and either opens the online consult page (CONTRACT buildings) or dials the
     * sales phone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // finish
                mWebView.loadUrl("about:blank");
                finish();
                break;
            case R.id.title_img_right:
                // 收藏
                hideBuildHouse();
                break;
            case R.id.title_img_right_left:
                // 电话
                mUser = app.getmUser();
                if (mUser == null) {
                    LoginActivity.startAction(this, 1);
                    return;
                } else if ("CONTRACT".equals(mBuildType)) {
                    if (mAroundDTO != null) {
                        CooperationHouseBuildActivity.actionToCooperAct(this, contractUrl, "在线咨询", "", false, null, 2);
                    }
                }else {
                    AndroidUtil.callPhone(this, mSellPhone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        mTitleBar.setOnClickListener(this);
    }

    /**
     * Decodes the URL as UTF-8, takes the text after the last occurrence of the marker plus one
     * separator character, and parses it as JSON into IDbean. For a decoded tail
     * "hmf_building_photos/{\"id\":\"12\"}" the substring is {"id":"12"} and the result is "12".
     */
    private String getClickId(String url, String special) {
        String tempurlString;
        IDbean idDbean = null;
        try {
            tempurlString = URLDecoder.decode(url, "UTF-8");
            int index = tempurlString.lastIndexOf(special);
            LogUtil.i(TAG, "_____________" + tempurlString.substring(special.length() + index + 1, tempurlString.length()));
            idDbean = JSON.parseObject(tempurlString.substring(special.length() + index + 1, tempurlString.length()), IDbean.class);
        }catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "获取分享数据出错");
        }
        // Any decoding or JSON failure, or a JSON without an id, falls back to "0".
        return idDbean != null ? idDbean.getId() : "0";
    }

    /**
     * Only builds the window when none exists. If one does exist it is dismissed here, and the
     * caller then shows that same instance again with showAtLocation.
     */
    private void ShowSharePopupWindow() {
        if (mShareWindow != null) {
            mShareWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * 初始化Poputwindow
     */
    protected void initPopuptWindow() {
        // The share popup has two WeChat targets. Each one checks the client is installed, starts
        // the image preload and discards the window.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.my_choose_sex_popuwindow, null, false);
        ImageView friends = (ImageView) popupWindow_view.findViewById(R.id.weixin_firends_image);
        ImageView wechat = (ImageView) popupWindow_view.findViewById(R.id.weixin_image);
        friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // shareId SHARE_WECHTMOMENTS_ID selects WechatMoments and SHARE_WECHAT_ID selects Wechat in ShareWechatAction. The
                // window is nulled after use, so the next share builds a fresh one.
                if (isInstallClientWeixin()) {
                    shareId = CooperationHouseBuildActivity.ShareID.SHARE_WECHTMOMENTS_ID;
                    exeShareAction(mShareDTO.getImgUrl());
                    if (mShareWindow != null) {
                        mShareWindow.dismiss();
                        mShareWindow = null;
                    }
                }
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isInstallClientWeixin()) {
                    shareId = CooperationHouseBuildActivity.ShareID.SHARE_WECHAT_ID;
                    exeShareAction(mShareDTO.getImgUrl());
                    if (mShareWindow != null) {
                        mShareWindow.dismiss();
                        mShareWindow = null;
                    }
                }
            }
        });
        // The constructor's focusable true is overridden by setFocusable(false) below, so the
        // popup does not take key focus while outside touches can close it.
        mShareWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        /**设置poputwindow的外部属性*/
        mShareWindow.setOutsideTouchable(true);
        mShareWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mShareWindow.setFocusable(false);
        mShareWindow.setAnimationStyle(R.style.popuwindow_animationfade);
    }

    /**
     * getPackageInfo throws when the package is absent, and that path shows the same toast as a
     * null result. Both cases return false, so the share buttons do nothing more without the
     * WeChat client.
     */
    public boolean isInstallClientWeixin() {
        boolean installed = false;
        PackageInfo info = null;
        String packageName = "com.tencent.mm";
        try {
            // Flag 0 asks for basic package data only, which is enough to prove the package
            // exists.
            info = getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable t) {
            Toast.makeText(this, "未安装微信客户端，请安装微信客户端后再试!", Toast.LENGTH_SHORT).show();
            t.printStackTrace();
            return installed;
        }
        if (null != info) {
            return true;
        } else {
            Toast.makeText(this, "未安装微信客户端，请安装微信客户端后再试!", Toast.LENGTH_SHORT).show();
        }
        return installed;
    }

    /**
     * Preloads the share image into the hidden mImageView to find out whether it can be fetched.
     * The result picks the Handler message: a bitmap sends SHARE_IMG_ACTION, a failure or null
     * bitmap sends SHARE_NOIMG_ACTION. A cancelled load sends neither, so no share happens.
     */
    private void exeShareAction(String url) {
        ImageLoadUtil.getInstance().load(url, mImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LogUtil.e(TAG, "onLoadingFailed: " + failReason.toString());
                notice.sendEmptyMessage(SHARE_NOIMG_ACTION);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogUtil.e(TAG, "onLoadingComplete: " + loadedImage);
                // Only a non-null bitmap counts as success, so a completed load without an image
                // still shares without a picture.
                if (loadedImage != null) {
                    notice.sendEmptyMessage(SHARE_IMG_ACTION);
                }else {
                    notice.sendEmptyMessage(SHARE_NOIMG_ACTION);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                LogUtil.e(TAG, "onLoadingCancelled: " + view);
            }
        });
    }


    /**
     * Builds a webpage share from mShareDTO for the platform chosen by pShareId and hands it to
     * ShareSDK with this activity as listener. Any other id does nothing, as does a platform that
     * getPlatform returns as null.
     */
    private void ShareWechatAction(int pShareId, boolean isImgExists) {
        switch (pShareId) {
            case CooperationHouseBuildActivity.ShareID.SHARE_WECHAT_ID:
                LogUtil.i(TAG, "分享微信朋友");
                Platform plat = ShareSDK.getPlatform(app, Wechat.NAME);

                if (plat != null) {
                    Wechat.ShareParams sp = new Wechat.ShareParams();
                    sp.title = mShareDTO.getTitle();
                    sp.text = mShareDTO.getDesc();
                    sp.url = mShareDTO.getLink();
                    sp.shareType = Platform.SHARE_WEBPAGE;
                    LogUtil.i(TAG, "分享微信朋友 ： " + isImgExists);
                    // A null imageUrl shares the link without a thumbnail; the image URL is only
                    // used after the preload succeeded.
                    if (!isImgExists) {
                        sp.imageUrl = null;
                    }else {
                        sp.imageUrl = mShareDTO.getImgUrl();
                    }

                    LogUtil.i(TAG, "微信朋友分享内容---->>>:  " +
                            "\nsp.title：" +sp.title + " \n" +
                            "sp.imageUrl :" + sp.imageUrl  + " \n" +
                            "sp.url: " + sp.url + " \n" +
                            "sp.text: " + sp.text);
                    plat.setPlatformActionListener(this); // 设置分享事件回调
                    plat.share(sp);
                    LogUtil.i(TAG, "微信朋友分享执行....");
                }
                break;
            case CooperationHouseBuildActivity.ShareID.SHARE_WECHTMOMENTS_ID:
                LogUtil.i(TAG, "分享到微信朋友圈");
                plat = ShareSDK.getPlatform(app, WechatMoments.NAME);
                if (plat != null) {
                    WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                    sp.title = mShareDTO.getTitle();
                    // This first assignment is replaced below, so the final imageUrl depends only
                    // on isImgExists, as in the Wechat branch.
                    sp.imageUrl = mShareDTO.getImgUrl();
                    sp.text = mShareDTO.getDesc();
                    sp.url = mShareDTO.getLink();
                    sp.shareType = Platform.SHARE_WEBPAGE;
                    LogUtil.i(TAG, "分享到微信朋友圈 ： " + isImgExists);
                    if (!isImgExists) {
                        sp.imageUrl = null;
                    }else {
                        sp.imageUrl = mShareDTO.getImgUrl();
                    }
                    LogUtil.i(TAG, "微信朋友圈分享内容---->>>:  " +
                            "\nsp.title：" +sp.title + " \n" +
                            "sp.imageUrl :" + sp.imageUrl  + " \n" +
                            "sp.url: " + sp.url + " \n" +
                            "sp.text: " + sp.text);
                    plat.setPlatformActionListener(this); // 设置分享事件回调
                    plat.share(sp);
                    LogUtil.i(TAG, "微信朋友圈分享执行....");
                }
                break;
        }
    }


    /**
     * On the first resume only, waits 2000 ms, then gives the WebView the height of its
     * RelativeLayout container and loads mHouseUrl. The delay lets layout finish, since getHeight
     * returns 0 before the views are measured.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Sizing the WebView to a fixed pixel height copies the container's measured
                    // height at that moment; later size changes of the container are not followed.
                    int height = rlRootLayout.getHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
                    params.height = height;
                    mWebView.setLayoutParams(params);
                    mWebView.loadUrl(mHouseUrl);
                }
            }, 2000);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Sends the favourite change for the building: params[0] is the building id and params[1] is
     * "true" to add or "false" to remove. A blocking loading dialog covers the request.
     */
    class HouseCollectTask extends AsyncTask<String, Void, com.welronia.smartestate.android.data.dto.Result> {
        String errorStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog("");
        }

        @Override
        protected com.welronia.smartestate.android.data.dto.Result doInBackground(String... params) {

            com.welronia.smartestate.android.data.dto.Result result = null;

            try {
                // MessagingException is the only failure turned into a message; the result then
                // stays null.
                result = app.getApiManager().attentionHouse(params[0], params[1]);
            } catch (MessagingException e) {
                errorStr = e.getMessage();
            }

            return result;
        }

        @Override
        protected void onPostExecute(com.welronia.smartestate.android.data.dto.Result result) {
            dismissNewDialog();
            // Result code "0" means the server accepted the change, so the local flag flips and
            // the icons update. Any other code with no exception fails silently, because errorStr
            // stays null.
            if (result != null && "0".equals(result.getResultCode())) {
                if (isAttation) {
                    isAttation = false;
                    Toast.makeText(NewHouseDetailInfoActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewHouseDetailInfoActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    isAttation = true;
                }
                updateTitleState();
            } else if (!StringUtil.isEmpty(errorStr)) {
                Toast.makeText(NewHouseDetailInfoActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Reads whether the current user has this building as a favourite, and its contact URL. It
     * runs without a dialog, so it can repeat on each login broadcast without blocking the page.
     */
    class IsCheckHouseHideTask extends AsyncTask<String, Void, HouseHideBean2> {
        String errorStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HouseHideBean2 doInBackground(String... params) {
            HouseHideBean2 hideHouse = null;
            try {
                hideHouse = app.getApiManager().isHideHouse(params[0]);
            } catch (MessagingException e) {
                errorStr = e.getMessage();
            }
            return hideHouse;
        }

        @Override
        protected void onPostExecute(HouseHideBean2 result) {
            // Only the exact lowercase string "true" marks the building as a favourite; any other
            // value, including null, clears it.
            if (result != null && "0".equals(result.getResultCode())) {
                if ("true".equals(result.getInfo().getIsAttention())) {
                    isAttation = true;
                } else {
                    isAttation = false;
                }
                updateTitleState();
                // Replaces the contact URL from the intent with the server's current one, which
                // the consult button then uses.
                contractUrl = result.getInfo().getContactUrl();
            } else if (!StringUtil.isEmpty(errorStr)) {
                Toast.makeText(NewHouseDetailInfoActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the photo and floor-plan lists on a plain thread and reports through the Handler.
     * Both must be non-null for success; a MessagingException counts as failure and shows the
     * "data error" toast.
     */
    @Override
    protected void refreshData(int flag) {
        new Thread() {
            @Override
            public void run() {
                try {
                    ApiManager manager = ((HouseApplication) getApplication()).getApiManager();
                    // These fields are written on this thread and read by the WebView client on
                    // the main thread. Clicks before the fetch ends see null and get the "no data"
                    // toast.
                    mPhotoDetailBean3 = manager.getHousePhotoDetail(mHouseId);
                    mTypeDetailBean3 = manager.getHouseTypeDetail(mHouseId);
                    if ((mPhotoDetailBean3 != null) && (mTypeDetailBean3 != null)) {
                        notice.sendEmptyMessage(LOAD_DATA_SCUCESS);
                    } else {
                        notice.sendEmptyMessage(LOAD_DATA_FAILED);
                    }
                } catch (MessagingException e) {
                    e.printStackTrace();
                    notice.sendEmptyMessage(LOAD_DATA_FAILED);
                }
            }
        }.start();
    }
    private class HouseWebClient extends WebViewClient {
        /**
         * Every URL the page navigates to is intercepted and true is always returned, so the
         * WebView never navigates by itself. Marker URLs open native actions, and all others are
         * reloaded explicitly with loadUrl. The checks run in order and the first marker found in
         * the URL wins.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                LogUtil.i(TAG, "加载的url>：　" + url);
                // The id taken from the URL selects the starting photo; "0" is passed when it
                // cannot be parsed.
                if (url.contains(HMF_BUILDING_PHOTOS)) {
                    // 跳转到相册
                    String id = getClickId(url, HMF_BUILDING_PHOTOS);
                    String contUrl = null;
                    if (mAroundDTO != null) {
                        contUrl = mAroundDTO.contactUrl;
                    }
                    LogUtil.e(TAG, "_______________________id: " + id);
                    // An empty album shows a toast and stays on the page instead of opening an
                    // empty photo screen.
                    if (mPhotoDetailBean3 == null || mPhotoDetailBean3.getInfo() == null || mPhotoDetailBean3.getInfo().size() == 0) {
                        Toast.makeText(NewHouseDetailInfoActivity.this, "暂无相册数据", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    HousesPhotosActivity.actionToHousePhotoAct(NewHouseDetailInfoActivity.this, mPhotoDetailBean3.getInfo(), id, isAttation,
                            mHouseId, mSellPhone, mBuildType, contUrl);
                } else if (url.contains(HMF_BUILDING_APARTMENT)) {
                    // 跳转到户型
                    String id = getClickId(url, HMF_BUILDING_APARTMENT);
                    String contUrl = null;
                    if (mAroundDTO != null) {
                        contUrl = mAroundDTO.contactUrl;
                    }
                    if (mTypeDetailBean3 == null || mTypeDetailBean3.getInfo() == null || mTypeDetailBean3.getInfo().size() == 0) {
                        Toast.makeText(NewHouseDetailInfoActivity.this, "暂无户型数据", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    HouseTypePreviewActivity.actionToHouseTypeAct(NewHouseDetailInfoActivity.this, mTypeDetailBean3.getInfo(), id, isAttation,
                            mHouseId, mSellPhone, mBuildType, contUrl);
                } else if (url.contains(HMF_BUILDING_QA)) {
                    // 跳转到楼盘问答
                    String contUrl = null;
                    if (mAroundDTO != null) {
                        contUrl = mAroundDTO.contactUrl;
                    }
                    HouseBuildCommentListActivity.actionActionToHouseBuildCommentAct(NewHouseDetailInfoActivity.this, isAttation, mHouseId, mSellPhone,
                            mBuildType, contUrl);
                } else if (url.contains(HMF_BUILDING_LOCATIONI)) {
                    // 跳转到定位
                    launchNavigator(view);
                } else if (url.contains(HMF_SHARE_TASK)) {
                    // The share data is the JSON after the last "share_data:", found in the
                    // decoded URL. The marker includes its colon, so no extra character is
                    // skipped: "...share_data:{\"title\":\"A\"}" yields {"title":"A"}. Any parse
                    // error is caught and no popup is shown.
                    try {
                        String tempurlString = URLDecoder.decode(url, "UTF-8");
                        int index = tempurlString.lastIndexOf(HMF_SHARE_TASK);
                        mShareDTO = JSON.parseObject(tempurlString.substring(HMF_SHARE_TASK.length() + index, tempurlString.length()), ShareDTO.class);
                        ShowSharePopupWindow();
                        // The popup is anchored to the bottom of the WebView; ShowSharePopupWindow
                        // has just made sure mShareWindow is not null.
                        mShareWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "获取分享数据出错!!!!");
                    }
                } else if (url.contains("tel:")) {
                    //活动拨打电话
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse(url.toString()));
                    // ACTION_DIAL opens the dialer with the number filled in, so no call
                    // permission is needed and the user places the call.
                    startActivity(phoneIntent);
                } else {
                    //携带参数回调
                    if (url.contains("building_task")) {
                        // The flag is appended with the right separator: ".../building_task"
                        // becomes ".../building_task?android_type=android" and
                        // ".../building_task?a=1" becomes
                        // ".../building_task?a=1&android_type=android".
                        if (url.contains("?")) {
                            url = url + "&android_type=android";
                        }else {
                            url = url + "?android_type=android";
                        }
                    }
                    // Because this method always returns true, loading here is what makes ordinary
                    // links open at all.
                    mWebView.loadUrl(url);
                }
            }
            return true;
        }

        /**
         * showDialog here pairs with dismissDialog in onPageFinished, so each page load in the
         * WebView gets its own indicator.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages whose URL contains building_task or /nav_money get the script call
            // setPlatform('ANDROID') after loading, which tells them they run inside the Android
            // app.
            if ((url != null) && (url.contains("building_task") || (url.contains("/nav_money")))) {
                mWebView.loadUrl("javascript:setPlatform('ANDROID')");
            }
            dismissDialog();
        }
    }
    /**
     * fastjson target for getClickId: only an "id" property is read from the JSON in the URL.
     */
    static class IDbean {
        private String id;

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
    }

    private class HouseWebChromeClient extends WebChromeClient {

        /**
         * Each time progress reaches 100 the Handler closes the loading dialog opened in initView;
         * later page loads send the same message again.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                notice.sendEmptyMessage(LOAD_PAGE_SCUCESS);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Needs a current GPS fix (not the navigation engine: no map below uses it). It opens Baidu
     * Map if installed, otherwise Amap, otherwise Baidu's web marker page. A coordinate that fails
     * to parse stays 0.
     */
    private void launchNavigator(WebView webView) {
        LogUtil.i(TAG, "app.mGPSLocation: " + HouseApplication.mGPSLocation);
            // Both a DTO and a stored location are needed; otherwise only the "navigation init
            // failed" toast is shown.
            if ((mAroundDTO != null) && (HouseApplication.mGPSLocation != null)) {
                double endgpsx = 0;
                double endgpsy = 0;
                try {
                    endgpsx = Double.parseDouble(mAroundDTO.gpsX);
                    endgpsy = Double.parseDouble(mAroundDTO.gpsY);
                }catch (Exception e) {
                    LogUtil.e(TAG, "获取所在的经纬度出错!");
                }
                // Longitude and latitude come from the stored location, and the building's x and y
                // are given in the same order.
                BNaviPoint startPoint = new BNaviPoint(HouseApplication.mGPSLocation.getLongitude(), HouseApplication.mGPSLocation.getLatitude(), "我的位置", BNaviPoint.CoordinateType.BD09_MC);
                BNaviPoint endPoint = new BNaviPoint(endgpsx, endgpsy, mAroundDTO.buildingname, BNaviPoint.CoordinateType.BD09_MC);
                String bdappPkgName = "com.baidu.BaiduMap";
                String gdappPkgName = "com.autonavi.minimap";
                // 判断是否安装了百度地图或者高德。
                if (AndroidUtil.checkApkExist(this, bdappPkgName)) {
                    try {
                        // In the map URIs the y value goes first as latitude and x second as
                        // longitude: gpsX "116.4" and gpsY "39.9" give location=39.9,116.4.
                        Intent intent = Intent.parseUri("bdapp://map/marker?location=" + endgpsy + "," + endgpsx + "&title=" + mAroundDTO.buildingname
                                + "&content=" + mAroundDTO.address + "&src=com.welronia.smartestate.android&coord_type=gcj02", 0);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                } else if (AndroidUtil.checkApkExist(this, gdappPkgName)) {
                    try {
                        Intent intent = Intent
                                .parseUri("androidamap://viewMap?sourceApplication=com.welronia.smartestate.android&poiname=" + mAroundDTO.buildingname
                                        + "    " + mAroundDTO.address + "&lat=" + endgpsy + "&lon=" + endgpsx + "&dev=0", 0);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without either map app, the marker page loads inside this activity's
                    // WebView, replacing the building page.
                    mWebView.loadUrl("http://api.map.baidu.com/marker?location=" + endgpsy + "," + endgpsx + "&title=" + mAroundDTO.buildingname + "&content="
                            + mAroundDTO.address + "&output=html&src=com.welronia.smartestate.android");
                }
            } else {
                Toast.makeText(this, "导航初始化失败，不能导航", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * 收藏楼盘
     */
    private void hideBuildHouse() {
        // Uses the cached user from the application; without one the login screen opens and the
        // favourite is left unchanged.
        mUser = app.getmUser();
        if (mUser == null) {
            LoginActivity.startAction(this, 1);
        } else {
            hideBuildHouseTask();
        }
    }

    /**
     * The server receives the opposite of the current flag, "false" to remove and "true" to add.
     * The local flag only flips once the server reports success.
     */
    private void hideBuildHouseTask() {
        if (isAttation) {
            // 取消收藏
            mHouseCollectTask = (HouseCollectTask) new HouseCollectTask().execute(mHouseId, "false");
        } else {
            // 添加收藏
            mHouseCollectTask = (HouseCollectTask) new HouseCollectTask().execute(mHouseId, "true");
        }
    }

    /**
     * mHouseId is the only parameter; the server answers for the user the app's API layer sends
     * with the request.
     */
    private void CheckHouseHideState() {
        mHouseHideTask = (IsCheckHouseHideTask) new IsCheckHouseHideTask().execute(mHouseId);
    }

    /**
     * Sets both title icons. The right icon is the filled or empty favourite icon from isAttation,
     * and the other shows consult for CONTRACT buildings and phone for the rest.
     */
    private void updateTitleState() {
        if (isAttation) {
            mTitleBar.setRightIcon(getResources().getDrawable(R.drawable.favourite));
        } else {
            mTitleBar.setRightIcon(getResources().getDrawable(R.drawable.favourite_nol));
        }
        LogUtil.e(TAG, "搜盘状态2222222: " + mBuildType);
        if ("CONTRACT".equals(mBuildType)) {
            mTitleBar.setRightLeftIcon(getResources().getDrawable(R.drawable.contact_title_label_selector));
        } else {
            mTitleBar.setRightLeftIcon(getResources().getDrawable(R.drawable.callphone_title_label_selector));
        }
    }

    /**
     * Releases what this activity acquired: the running favourite task, the receiver registered in
     * initView, the WebView and the ShareSDK session opened in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHouseCollectTask != null) {
            cancelAsyncTask(mHouseCollectTask);
        }
        if (updateLoginDataStateBroadcastReceiver != null) {
            unregisterReceiver(updateLoginDataStateBroadcastReceiver);
        }
        if (mWebView != null) {
            // The WebView is detached from its parent before destroy so that the view tree no
            // longer holds it.
            mainRootLayout.removeView(mWebView);
            mWebView.destroy();
        }
        // When opened from unread messages, the broadcast lets other screens update their unread
        // count.
        if (mAction == MESS_UNREAD_ACTION) {
           sendBroadcast(new Intent("com.welronia.smartestate.android.ACTION_UPDATE_MESS_COUNT"));
        }
        // Pairs with ShareSDK.initSDK in initView.
        ShareSDK.stopSDK(this);
    }

    /**
     * The share callbacks for cancel, success and error only log the platform, the action code
     * and, for errors, the exception; the user sees no toast.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        LogUtil.e(TAG, "onCancel: " + platform + "   arg1: " + action);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        LogUtil.e(TAG, "onComplete: " + platform + "   arg1: " + action);
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        LogUtil.e(TAG, "onError: " + platform + "   arg1: " + action + " Throwable: " + error.toString());
    }

}
