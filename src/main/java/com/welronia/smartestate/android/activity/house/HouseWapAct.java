/*
 * Shows a building's detail web page in a WebView, with a bottom bar for in-car navigation and
 * phone dialing and a title-bar popup for collecting or un-collecting the building. It is started
 * through one of the two static launchers, and the "shareFrom" extra decides which page loads: a
 * given URL and title for "FROM_MORE_COIN", otherwise the indexUrl of a serialized AroundDTO kept
 * in baseBuild. onCreate starts the Baidu navigation engine, whose success callback sets the flag
 * that launchNavigator checks later. Collection state lives in baseBuild.attention as the strings
 * "true"/"false"; HouseCollectTask sends the opposite state to the API and flips the field only on
 * result code "0". A JavaScript bridge named "Share" lets the page dial numbers, with its calls
 * posted onto MessageViewHandler.
 */
package com.welronia.smartestate.android.activity.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.welronia.smartestate.android.EntryActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.AroundDTO;
import com.welronia.smartestate.android.data.dto.Result;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.gpsloaction.BNavigatorActivity;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.TitleBar;

public class HouseWapAct extends BasicAct implements View.OnClickListener {

    private WebView mMessageContentView;
    private MessageViewHandler mHandler;
    private static final String TAG = "HouseWapAct";
    private static final String SHARE_FROM = "shareFrom";
    private LinearLayout mBottomLayout;
    private ImageView ivGPSView;
    private TextView tvCallPhone;
    private AroundDTO baseBuild;// 楼盘基本信息
    private PopupWindow mPopupWindow;
    /**
     * Only engineInitSuccess sets this to true; while it stays false, launchNavigator shows a
     * toast instead of navigating.
     */
    private boolean mIsEngineInitSuccess = false;
    private User mUser;
    private boolean isAttation = false;
    private ImageView ivRightImg;
    private HouseCollectTask mCollectTask;
    private String buildId;
    // 初始化导航监听
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
        public void engineInitSuccess() {
            mIsEngineInitSuccess = true;
            LogUtil.e(TAG, "百度导航接口成功!!!!!!");
        }

        public void engineInitStart() {
        }

        public void engineInitFail() {
            LogUtil.e(TAG, "百度导航接口失败!!!!!!");
        }
    };

    /**
     * @param context
     * @param param   楼盘信息
     */
    public static void actionHouseWapAct(Context context, AroundDTO param, String from) {
        Intent i = new Intent(context, HouseWapAct.class);
        i.putExtra("BUILD", param);
        i.putExtra(SHARE_FROM, from);
        context.startActivity(i);
    }

    /**
     * Intended for the "FROM_MORE_COIN" branch; baseBuild stays null there, so navigation, the
     * call button and collection all do nothing for this page.
     */
    public static void actionHouseWapAct(Context context, String url, String buildName, String from) {
        Intent i = new Intent(context, HouseWapAct.class);
        i.putExtra(SHARE_FROM, from);
        i.putExtra("WAP_URL", url);
        i.putExtra("BUILD_NAME", buildName);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publicity_act);
        mHandler = new MessageViewHandler();
        // The engine is initialized before the page loads so it can finish in the background
        // before the user taps the navigation icon.
        Gpsinit();

        // Both launchers put this extra, and the comparison below calls equals on it, so it must
        // be non-null.
        String from = getIntent().getStringExtra(SHARE_FROM);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        // 初始化底栏控件
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_bar);
        ivGPSView = (ImageView) findViewById(R.id.house_gps);
        tvCallPhone = (TextView) findViewById(R.id.house_call);
        ivRightImg = (ImageView) findViewById(R.id.title_img_right);
        ivGPSView.setOnClickListener(this);
        tvCallPhone.setOnClickListener(this);

        mMessageContentView = (WebView) findViewById(R.id.publicity_web);
        // JavaScript must be on for the page to reach the "Share" bridge added below; DOM storage
        // is enabled for pages that use localStorage.
        mMessageContentView.getSettings().setJavaScriptEnabled(true);
        mMessageContentView.getSettings().setDomStorageEnabled(true);

        mBottomLayout.setVisibility(View.VISIBLE);

        if (from.equals("FROM_MORE_COIN")) {
            mBottomLayout.setVisibility(View.VISIBLE);
            // The extras were stored as Strings, which are Serializable, so reading them with
            // getSerializableExtra and casting returns the same values.
            String url = (String) getIntent().getSerializableExtra("WAP_URL");
            String bildName = (String) getIntent().getSerializableExtra("BUILD_NAME");
            mMessageContentView.loadUrl(url);
            mTitleBar.setTitle(bildName);
        } else {
            LogUtil.i(TAG, "from: " + from);
            mBottomLayout.setVisibility(View.VISIBLE);
            baseBuild = (AroundDTO) getIntent().getSerializableExtra("BUILD");
            if (baseBuild != null) {
                mMessageContentView.loadUrl(baseBuild.indexUrl);
            }
            mTitleBar.setTitle("楼盘详情");
            // With no building data the call button shows an empty label, and its click handler
            // also ignores it because it checks baseBuild.
            tvCallPhone.setText(baseBuild == null ? "" : baseBuild.sellPhone);
        }

        ActivityJavaScriptInterface activityJavaScriptInterface = new ActivityJavaScriptInterface();

        // Pages call the bridge methods as window.Share.callTelephone(...) and
        // window.Share.onShareTask(...).
        mMessageContentView.addJavascriptInterface(activityJavaScriptInterface, "Share");

        mMessageContentView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.v(TAG, "shouldOverrideUrlLoading url >>> :" + url);
                view.loadUrl(url); //显示在自己的WebView中加载Url
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.i(TAG, " onPageStarted ");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i(TAG, " onPageFinished ");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Handle the error
                view.stopLoading();
                view.clearView();
                // The fallback page loads only when the failing URL is not already the fallback,
                // so a failing fallback does not reload itself forever.
                if (failingUrl == null || !failingUrl.startsWith("http://www.fallback-home.example")) {
                    view.loadUrl("http://www.fallback-home.example");
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        mTitleBar.setOnClickListener(this);
    }

    /**
     * Returns the external storage root, or null when the state is anything but MEDIA_MOUNTED;
     * that value is passed as the engine's data directory in Gpsinit.
     */
    public String getSdcardDirs() {
        String sdcardPath = null;
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        sdcardPath = Environment.getExternalStorageDirectory().toString();
        return sdcardPath;
    }

    /**
     * 初始化百度导航引擎
     */
    private void Gpsinit() {
        // 引擎初始化
        BaiduNaviManager.getInstance().initEngine(HouseWapAct.this, getSdcardDirs(),
                mNaviEngineInitListener, new LBSAuthManagerListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        String str = null;
                        if (0 == status) {
                            str = "key校验成功!";
                        } else {
                            str = "key校验失败, " + msg;
                        }
                        LogUtil.e(TAG, "百度导航初始化校验: " + str + " status: " + status);
                    }
                });
    }

    /**
     * Navigation runs only when the engine is ready and both baseBuild and the app-wide
     * HouseApplication.mGPSLocation exist; if either is null, the tap does nothing.
     */
    private void launchNavigator() {
        LogUtil.i(TAG, "app.mGPSLocation: "+HouseApplication.mGPSLocation);
        if (mIsEngineInitSuccess){
            // 实例化起始结束点
            if (baseBuild != null && HouseApplication.mGPSLocation != null) {
                double endgpsx = 0.0;
                double endgpsy = 0.0;
                // If gpsX or gpsY cannot be parsed, the exception is logged and the coordinates
                // stay 0.0, and navigation still starts toward that point.
                try {
                    endgpsx = Double.parseDouble(baseBuild.gpsX);
                    endgpsy = Double.parseDouble(baseBuild.gpsY);
                } catch (Exception e) {
                    LogUtil.e(TAG, "获取所在的经纬度出错!");
                }
                new BNaviPoint(116.307854, 40.055878, "百度大厦",
                        BNaviPoint.CoordinateType.BD09_MC);
                new BNaviPoint(116.403875, 39.915168, "北京天安门",
                        BNaviPoint.CoordinateType.BD09_MC);
                LogUtil.i(TAG, "开始 ——————>>>>经度: " + HouseApplication.mGPSLocation.getLongitude() + " 维度: " + HouseApplication.mGPSLocation.getLatitude());
                LogUtil.i(TAG, "结束 ——————>>>>>经度: " + endgpsy + " 维度: " + endgpsx);
                // Both points use the BNaviPoint(longitude, latitude, ...) order, so gpsX is
                // passed as the destination longitude and gpsY as its latitude.
                BNaviPoint starPoint = new BNaviPoint(HouseApplication.mGPSLocation.getLongitude(), HouseApplication.mGPSLocation.getLatitude()
                        , "我的位置", BNaviPoint.CoordinateType.BD09_MC);
                BNaviPoint endPoint = new BNaviPoint(endgpsx, endgpsy, baseBuild.buildingname,
                        BNaviPoint.CoordinateType.BD09_MC);

                // The SDK computes the route and then calls onJumpToNavigator, which forwards its
                // configuration bundle unchanged to BNavigatorActivity.
                BaiduNaviManager.getInstance().launchNavigator(this,
                        starPoint,//起始位置
                        endPoint,//目的地
                        2,                                                   //算路方式
                        true,                                                //真实导航
                        1,                                                   //在离线策略
                        new BaiduNaviManager.OnStartNavigationListener() {  //跳转监听

                            @Override
                            public void onJumpToNavigator(Bundle configParams) {
                                Intent intent = new Intent(HouseWapAct.this, BNavigatorActivity.class);
                                intent.putExtras(configParams);
                                startActivity(intent);

                            }

                            @Override
                            public void onJumpToDownloader() {
                            }
                        });
            }
        }else{
            Toast.makeText(this, "导航初始化失败，不能导航", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches by view id: close, navigate, dial the sales phone, or open the collection popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
                break;

            case R.id.house_gps:
                launchNavigator();
                break;

            case R.id.house_call:
                if (baseBuild != null) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent phoneIntent = new Intent(
                            "android.intent.action.DIAL", Uri.parse("tel:"
                            + baseBuild.sellPhone));
                    startActivity(phoneIntent);
                }
                break;
            case R.id.title_img_right:
                showFirstChooseWindow(ivRightImg);
                break;
            default:
                break;
        }
    }

    /**
     * The popup offers collect and comments; the ask entry is hidden. Its width is half the title
     * bar plus 50 px, so a 720 px title bar gives 360 + 50 = 410 px, and it drops down from the
     * title bar's horizontal midpoint.
     */
    private void showFirstChooseWindow(View parent) {
        int mWidth = 0;
        View pView = getLayoutInflater().inflate(R.layout.cooper_house_pop_layout,
                null, false);

        LinearLayout hideLayout = (LinearLayout) pView.findViewById(R.id.house_hide_layout);
        LinearLayout commentsLayout = (LinearLayout) pView.findViewById(R.id.house_comments_layout);
        LinearLayout askLayout = (LinearLayout) pView.findViewById(R.id.house_ask_layout);
        askLayout.setVisibility(View.GONE);
        ImageView ivState = (ImageView) pView.findViewById(R.id.hide_img_state);
        TextView tvState = (TextView) pView.findViewById(R.id.hide_text_state);

        LogUtil.i(TAG, "楼盘关注： " + (baseBuild == null ? null : baseBuild.attention));
        // 设置楼盘收藏状态
        if (null != baseBuild) {
            if (null != baseBuild.attention) {
                if ("true".equals(baseBuild.attention)) {
                    ivState.setBackgroundResource(R.drawable.house_hided);
                    tvState.setText("已收藏");
                } else {
                    ivState.setBackgroundResource(R.drawable.house_hide);
                    tvState.setText("收藏");
                }
            }
        }
        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBuildHouse();
                // Each action dismisses the popup and clears the field, so the next tap on the
                // right image builds a new window.
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        commentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commetentsHouse();
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });

        mWidth = mTitleBar.getWidth() / 2 + 50;
        mPopupWindow = new PopupWindow(pView, mWidth,
                LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it, and focusable lets the back key close it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAsDropDown(mTitleBar, mTitleBar.getWidth() / 2, 0);
    }

    /**
     * The signed-in user is read from the application on every tap, so a user who logs in on
     * LoginActivity and returns can collect without reopening the page.
     */
    private void hideBuildHouse() {
        mUser = app.getmUser();
        if (mUser == null) {
            LoginActivity.startAction(HouseWapAct.this);
        } else if (null != baseBuild) {
            hideBuildHouseTask();
        }

    }

    /**
     * When no user is signed in, this only sends them to login.
     */
    private void commetentsHouse() {
        mUser = app.getmUser();
        if (mUser == null) {
            LoginActivity.startAction(HouseWapAct.this);
        }
    }

    /**
     * Sends the state the building should switch to. Attention "true" sends "false", and anything
     * else, including null, sends "true".
     */
    private void hideBuildHouseTask() {
        // 判断符合进行取消收藏或者进行收藏
        if ("true".equals(baseBuild.attention)) {
            mCollectTask = (HouseCollectTask) new HouseCollectTask().execute(baseBuild.buildingId, "false");
        } else {
            mCollectTask = (HouseCollectTask) new HouseCollectTask().execute(baseBuild.buildingId, "true");
        }
    }

    /**
     * 供网页 JS 调用的接口
     */
    final class ActivityJavaScriptInterface {
        @JavascriptInterface
        public void onShareTask(final String _taskId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String s = getString(R.string.findhouse_house_wap_share_desc);
                }
            });
        }

        @JavascriptInterface
        public void callTelephone(final String phoneNumber) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Intent phoneIntent = new Intent(
                            "android.intent.action.DIAL", Uri.parse("tel:"
                            + phoneNumber));
                    startActivity(phoneIntent);
                }
            });
        }
    }

    /**
     * Created in onCreate on the main thread, so it is bound to the main looper; loadContentUri
     * and ToastMessage let other threads queue a page load or a toast, with the String carried in
     * msg.obj.
     */
    private class MessageViewHandler extends Handler {
        private static final int MSG_LOAD_CONTENT_URI = 1;
        private static final int MSG_LOAD_Toast = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_CONTENT_URI:
                    String uriString = (String) msg.obj;
                    if (null != mMessageContentView) {
                        mMessageContentView.loadUrl(uriString);
                    }
                    break;
                case MSG_LOAD_Toast:
                    String str = (String) msg.obj;
                    Toast.makeText(HouseWapAct.this, str, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        public void loadContentUri(String uriString) {
            Message msg = Message.obtain(this, MSG_LOAD_CONTENT_URI);
            msg.obj = uriString;
            sendMessage(msg);
        }

        public void ToastMessage(String str) {
            Message msg = Message.obtain(this, MSG_LOAD_Toast);
            msg.obj = str;
            sendMessage(msg);
        }
    }

    /**
     * These hooks are required by BasicAct and left empty; all setup is done in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData(int type) {

    }

    /**
     * params[0] is the building id and params[1] the desired state ("true" collects, "false"
     * removes). A progress dialog is shown before the call and dismissed when it finishes.
     */
    class HouseCollectTask extends AsyncTask<String, Void, Result> {

        String errorStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }


        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                // A MessagingException is caught and its message stored in errorStr, so result
                // stays null and onPostExecute takes the error branch.
                result = app.getApiManager().attentionHouse(params[0], params[1]);
            } catch (MessagingException e) {
                errorStr = e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            dismissDialog();
            // Result code "0" means success. The local attention flag is then flipped instead of
            // read back from the server: for example, "true" sends "false", and on "0" it becomes
            // "false" with a cancel toast.
            if (null != result && "0".equals(result.getResultCode())) {
                if (null != baseBuild) {
                    if ("true".equals(baseBuild.attention)) {
                        baseBuild.attention = "false";
                        Toast.makeText(HouseWapAct.this, "取消成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HouseWapAct.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        baseBuild.attention = "true";
                    }
                }
            } else {
                // A failure without an exception message, such as a non-"0" result code, shows no
                // toast at all.
                if (!StringUtil.isEmpty(errorStr)) {
                    Toast.makeText(HouseWapAct.this, errorStr, Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }
    }
}
