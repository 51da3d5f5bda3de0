/*
 * Hosts the app's four bottom tabs and ties them to location, permission, web-bridge and EventBus
 * handling. setupViews asks for camera and storage permissions, builds the fragment navigator and
 * tab bar, checks GPS, watches the location setting and loads the user profile. A location fix
 * leads to locateCity, which asks the server for a city and offers to switch to it; a city code
 * saved in SharedPrefs makes later fixes skip that step. Touch events are offered to the current
 * fragment before normal dispatch, web-bridge actions not handled here are forwarded to it, and
 * EventBus events change the selected tab, the unread badge or the API hosts.
 */
package com.welronia.smartestate.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.base.BaseDialogFragment;
import com.welronia.common.base.BaseFragment;
import com.welronia.common.config.AppConfig;
import com.welronia.common.event.EventMessage;
import com.welronia.common.location.LocationHelper;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.client.RetrofitClient;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.ChatHelper;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.NetworkUtils;
import com.welronia.common.utils.ShareUtils;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.CityInfo;
import com.welronia.smartestate.android.entry.UserInfo2;
import com.welronia.smartestate.android.module.home.HomePageFragment;
import com.welronia.smartestate.android.module.home.ListingFormMultiPreSaleActivity;
import com.welronia.smartestate.android.module.info.InfoFragment;
import com.welronia.smartestate.android.module.message.MsgFragment;
import com.welronia.smartestate.android.module.mine.UserFragment;
import com.welronia.smartestate.android.module.mine.UserLoginActivity;
import com.welronia.smartestate.android.navigator.FragmentNavigator;
import com.welronia.smartestate.android.webview.WebViewHelper;
import com.welronia.smartestate.android.webview.bridge.JsBridge;
import com.welronia.smartestate.android.webview.bridge.JsBridgeMessage;
import com.welronia.smartestate.android.widget.QuitAppDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *    desc   : 应用持有的Activity
 * </pre>
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    /**
     * 启动主界面并关闭当前界面
     *
     * @param activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // The caller is finished after this activity starts, so pressing back from the main screen
        // does not return to it.
        activity.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The WebViewHelper singleton is initialised again for each new intent delivered to an
        // existing instance, as setupViews does on first creation.
        WebViewHelper.getInstance(this).init();


    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // Request code 130 is the value that permissionListener.onFailed checks before it shows
        // the settings dialog, so the two must match.
        com.yanzhenjie.permission.AndPermission.with(this)
                .requestCode(130)
                .permission("android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionListener)
                .start();
        immersionBar.statusBarColor(R.color.color_white_bg).init();
        WebViewHelper.getInstance(this).init();
        // initFragments must run before initNavigationBar. It creates fragmentNavigator, which the
        // tab listener uses, and it sets the bar's first position before initialise() is called.
        initFragments();
        initNavigationBar();
        // checkLocationSettings sets locationOpened, the baseline that locationSettingObserver
        // compares against once the next line registers it.
        checkLocationSettings();
        registerLocationObserver();
        loadUserInfo();
    }

    private void loadUserInfo() {
        ApiClient.getInstance()
                .getUserInfo()
                .subscribe(new ApiCallback<UserInfo2>() {
                    @Override
                    public void onSuccess(UserInfo2 data) {
                        // The fetched profile is only stored in UserManager. A failure is just
                        // logged, and UserManager keeps whatever it held before.
                        UserManager.getInstance().setUserInfo(data);
                    }

                    @Override
                    public void onError(ApiError.ApiException exception) {
                        LogUtils.e(exception.message);
                    }
                });
    }

    /**
     * The message code and its 2000 ms delay are posted by requestLocation on the field handler.
     * onDestroy removes this message along with every other pending one.
     */
    private static final int MSG_WHAT_TIMEOUT = 0;
    private static final int LOCATION_TIMEOUT_MS = 2000;

    /**
     * 权限申请监听
     */
    private com.yanzhenjie.permission.PermissionListener permissionListener =
            new com.yanzhenjie.permission.PermissionListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    //有权限了，可以开始操作
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    // Only the startup request is answered. 400 is the request code of the
                    // settings screen this dialog opens, and choosing cancel finishes
                    // MainActivity.
                    if (requestCode == 130) {
                        com.yanzhenjie.permission.AndPermission
                                .defaultSettingDialog(MainActivity.this, 400)
                                .setTitle("权限申请失败")
                                .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                                .setPositiveButton("好，去设置")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .show();
                    }

                }
            };
    /**
     * Last GPS state seen. The observer acts only when the current state differs from this value.
     */
    private boolean locationOpened = false;
    /**
     * Holds whichever dialog is current, either the GPS prompt or the city-switch prompt. Both the
     * observer and showCitySwitchDialog dismiss it through this field.
     */
    AlertDialog locationDialog;//提示框
    private boolean locationDialogShowing = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();

    private ContentObserver locationSettingObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean state = isGpsEnabled(MainActivity.this);

            LogUtils.debug("registerContentObserver:state = " +
                    state + " mLastLocationOpenState = " + locationOpened);

            // The observed setting can change without GPS changing, so only a flip of GPS relative
            // to locationOpened is acted on. For example, GPS that was on and is still on returns
            // here.
            if (locationOpened == state) {
                return;
            }

            if (!state) {
                //定位关闭，清空保存的位置信息
                UserManager.getInstance().gpsY = "";
                UserManager.getInstance().gpsX = "";

            } else {
                // GPS was turned on, so the prompt from checkLocationSettings is dismissed and a
                // fresh fix is requested. That fix leads to a city lookup only while no location
                // city code is saved. Unlike requestLocation, this path neither stores the H5
                // coordinates nor posts a timeout.
                if (locationDialog != null)
                    locationDialog.dismiss();

                LocationHelper.getInstance().startLocation(new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationSuccess(AMapLocation location) {
                        if (!TextUtils.isEmpty(SharedPrefs
                                .get("field_location_city_code"))) return;

                        locateCity(String.valueOf(location.getLatitude()),
                                String.valueOf(location.getLongitude()));
                    }

                    @Override
                    public void onLocationFailed(int errorCode) {
                        ToastUtils.show(MainActivity.this, "定位失败");
                    }
                });

            }

            // Updated after either branch, so the next change is compared against the state just
            // handled.
            locationOpened = state;
        }
    };

    private void checkLocationSettings() {
        LocationManager locManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The prompt appears only when GPS is off and no location city code is saved. Every other
        // case, including GPS off with a saved code, sets locationOpened to true and requests a
        // fix.
        if (null != locManager
                && (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && TextUtils.isEmpty(SharedPrefs.get("field_location_city_code")))
                ) {
            locationDialogShowing = true;
            locationDialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle("提醒：")
                    .setMessage("开启手机定位!")
                    .setCancelable(false)
                    .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The settings result is not looked up by this request code. The GPS
                            // change is noticed by locationSettingObserver, which also dismisses
                            // this dialog.
                            startActivityForResult(intent, 0);
                        }
                    })
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling leaves GPS off and requests no location. The observer
                            // still reacts if GPS is turned on later.
                            locationDialogShowing = false;
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            //已打开定位，开始定位
            locationOpened = true;
            requestLocation();
        }
    }

    private void requestLocation() {
        //开始定位计时
        handler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT, LOCATION_TIMEOUT_MS);

        //开始定位
        LocationHelper.getInstance().startLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                // Coordinates are saved for the H5 pages on every fix. This happens before the
                // city-code check that may end the callback.
                SharedPrefs.put("field_h5_latitude", latitude);
                SharedPrefs.put("field_h5_longitude", longitude);
                if (!TextUtils.isEmpty(SharedPrefs.get("field_location_city_code")))
                    return;
                locateCity(latitude, longitude);
            }

            @Override
            public void onLocationFailed(int errorCode) {
                ToastUtils.show(MainActivity.this, "定位失败");
            }
        });
    }

    private void registerLocationObserver() {

        // Watches LOCATION_PROVIDERS_ALLOWED without descendants. onDestroy unregisters this same
        // observer instance.
        getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                false,
                locationSettingObserver);
    }

    /**
     * 判断 GPS是否开启
     *
     * @param context
     * @return true 表示开启
     */
    private boolean isGpsEnabled(Context context) {
        // Reports only the GPS provider, not network location. Without a LocationManager the
        // result is false.
        LocationManager lm = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        return false;
    }

    /**
     * 根据经纬度获取城市，提示是否切换
     *
     * @param lat 纬度
     * @param lng 经度
     */
    private void locateCity(String lat, String lng) {
        // showLoading is paired with hideLoading in both callbacks, so the indicator closes on
        // success and on error.
        showLoading();

        ApiClient.getInstance()
                .getCityByLocation(lng, lat)
                .subscribe(new ApiCallback<CityInfo>() {
                    @Override
                    public void onSuccess(CityInfo cityInfo) {
                        hideLoading();

                        String cityCode = cityInfo.getCityCode();
                        // The dialog is shown for any returned city code; nothing here compares it
                        // with the current city.
                        showCitySwitchDialog(cityCode);
                    }

                    @Override
                    public void onError(ApiError.ApiException exception) {
                        hideLoading();
                    }
                });
    }

    /**
     * @param cityCode
     */
    private void showCitySwitchDialog(final String cityCode) {

        // Any earlier dialog, such as the GPS prompt, is closed first so that locationDialog
        // refers to only one dialog.
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
        locationDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle("提示：")
                .setMessage("定位城市改变,是否切换!")
                .setCancelable(false)
                .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Confirm hands the code to UserManager.switchCity and writes nothing to
                        // SharedPrefs here.
                        UserManager.getInstance().switchCity(cityCode);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //不切换
                        //定位城市和当前城市保持一致
                        SharedPrefs.put("field_location_city_code",
                                UserManager.getInstance().getCityCode());
                        dialog.dismiss();
                    }
                }).show();
    }


    /*--------------Fragment的创建 和切换-----------*/

    /**
     * 界面
     */
    private FragmentNavigator fragmentNavigator;

    /**
     * 底部Tab
     */
    @BindView(R.id.act_main_BottomNavigationBar)
    BottomNavigationBar mNavigationBar;
    private com.ashokvarma.bottomnavigation.TextBadgeItem unreadBadge;

    /**
     * 创建Fragment
     */
    private void initFragments() {
        // Each fragment is registered under its tag from TAB_INDEXES, the same number as its tab
        // position in the bar built by initNavigationBar.
        fragmentNavigator = new FragmentNavigator.FragmentNavigatorBuilder()
                .setContainerId(R.id.act_main_frag)
                .setFragmentManager(getSupportFragmentManager())
                .addFragment(HomePageFragment.class, TAB_INDEXES[0])
                .addFragment(InfoFragment.class, TAB_INDEXES[1])
                .addFragment(MsgFragment.class, TAB_INDEXES[2])
                .addFragment(UserFragment.class, TAB_INDEXES[3])
                .build();

        // The bar's first selection and the navigator's shown fragment are set separately and must
        // name the same index. The selection takes effect when initialise() runs in
        // initNavigationBar.
        mNavigationBar.setFirstSelectedPosition(TAB_INDEXES[0]);
        fragmentNavigator.showFragment(TAB_INDEXES[0]);
    }

    /*--------------底部Tab的选择事件-----------*/

    /**
     * 创建底部Tab
     */
    private void initNavigationBar() {
        mNavigationBar.setTabSelectedListener(tabSelectedListener);
        // Created before the items so the message tab can carry it; updateBadge later changes its
        // text and visibility. setHideOnSelect(false) keeps the badge visible while that tab is
        // selected.
        unreadBadge = new com.ashokvarma.bottomnavigation.TextBadgeItem().setAnimationDuration(200).setBackgroundColorResource(R.color.color_red).setHideOnSelect(false);
        mNavigationBar.clearAll();
        // Items are added in the same order as the fragments, so bar positions 0 to 3 map to the
        // matching fragment tags.
        mNavigationBar.addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.tab_home_pre, R.string.home_str).setInactiveIconResource(R.drawable.tab_home_nor));
        mNavigationBar.addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.tab_news_pre, R.string.info_str).setInactiveIconResource(R.drawable.tab_news_nor));
        mNavigationBar.addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.tab_msg_pre, R.string.msg_str).setInactiveIconResource(R.drawable.tab_msg_nor).setBadgeItem(unreadBadge));
        mNavigationBar.addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.tab_my_pre, R.string.my_str).setInactiveIconResource(R.drawable.tab_my_nor));
        // clearAll() empties the bar first, and initialise() then builds the tabs from the four
        // items added above.
        mNavigationBar.initialise();

        updateBadge();
    }

    private void updateBadge() {
        //更新消息提醒

            if (ChatHelper.getUnreadCount() > 0) {
                int allUnreadCount = ChatHelper.getUnreadCount();
                if(allUnreadCount > 99) {
                    unreadBadge.setText("99+").show();
                } else {
                    unreadBadge.setText("" + allUnreadCount).show();
                }
            }else if(!UserManager.getInstance().hasUnreadMessage() && !UserManager.getInstance().hasUnreadNotice()) {
                unreadBadge.hide();
            }else{
                unreadBadge.setText(" ").show();
            }



    }

    /**
     * Identity map from bar position to fragment tag. onTabSelected indexes it by position, so the
     * bar can hold no more than four tabs.
     */
    public static final int[] TAB_INDEXES = {0, 1, 2, 3};
    private BottomNavigationBar.OnTabSelectedListener tabSelectedListener = new BottomNavigationBar.SimpleOnTabSelectedListener() {
        @Override
        public void onTabSelected(int position) {
            fragmentNavigator.showFragment(TAB_INDEXES[position]);
        }
    };


    private static final String DEFAULT_DO_MAIN_KEY = "default_do_main";
    private static final String BACK_UP_DO_MAIN_KEY = "back_up_do_main";
    /**
     * Names which API and H5 hosts the next UNKNOWN_HOST event switches to. CURRENT_HOST events
     * set it.
     */
    public String currentDomain = DEFAULT_DO_MAIN_KEY;

    /*--------------界面处理，触摸事件-----------*/

    /**
     * 处理界面的触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bundle touchEventData = new Bundle();
        touchEventData.putParcelable("key_touch_event", ev);

        // When the current fragment's handleTouchEvent returns true, the event is consumed before
        // any view sees it. The fragment is cast to BaseFragment, so every tab fragment must
        // extend it.
        if (((BaseFragment) fragmentNavigator.getCurrentFragment()).handleTouchEvent(ev)) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 监听视频全屏事件
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait tells the web side, through the bridge, to leave full-screen video, and
        // re-enables the tab bar and its parent. Landscape disables both.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            JsBridge.getInstance().dispatch(this, new JsBridgeMessage("hide_custom_view"));//退出全屏
            mNavigationBar.setEnabled(true);
            ((View) mNavigationBar.getParent()).setEnabled(true);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mNavigationBar.setEnabled(false);
            ((View) mNavigationBar.getParent()).setEnabled(false);
        }

    }

    /**
     * 处理返回键事件
     */
    @Override
    public void onBackPressed() {
        // Back never closes the activity directly. It opens the quit dialog, and only the dialog's
        // confirm action exits the whole app through App.
        QuitAppDialog
                .newInstance()
                .setCallback(new BaseDialogFragment.ConfirmListener() {
                    @Override
                    public void onAction() {
                        // 点击的是确定，则退出程序
                        App.getInstance().exitApp();
                    }
                })
                .show(getSupportFragmentManager(), "QUIT");
    }


    public void openWebViewActivity(String url) {
        Intent intent = new Intent(MainActivity.this,
                CommonWebViewActivity.class);
        intent.putExtra("url_key", url);
        // FLAG_ACTIVITY_NEW_TASK is added to the web page intent, and the custom in and out
        // animations replace the default transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.this.startActivity(intent);
        MainActivity.this.overridePendingTransition(R.anim.act_webview_in, R.anim.act_main_out);
    }

    /*--------------处理WEB回调的js，接口与web层定义 important-----------*/

    /**
     * 界面请求的指令,Fragment层和UI层处理的数据
     *
     * @param msg
     * @return
     */
    @Override
    public boolean shouldInterceptWebAction(JsBridgeMessage msg) {
        msg.getAction();

        return super.shouldInterceptWebAction(msg);
    }

    @Override
    public boolean handleWebAction(JsBridgeMessage msg) {
        // Routes bridge actions by name. Only go_new_activity returns true here; every other
        // branch falls through to super.handleWebAction.
        String action = msg.getAction();
        LogUtils.debug("webCallback action = " + action);
        if ("go_new_activity".equals(action)) {
            openWebViewActivity(msg.getData());
            return true;
        } else if ("publish_to_login".equals(action) && fragmentNavigator != null) {
            // The toast gets a one-second head start before the login screen opens and this
            // activity finishes.
            ToastUtils.show(MainActivity.this, "您还未登录，将跳转到登录页面");

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this,
                            UserLoginActivity.class));
                    MainActivity.this.finish();
                }
            }, 1000);


        } else if ("open".equals(action) && fragmentNavigator != null) {
            CommonWebViewActivity.startWithUrl(MainActivity.this, msg.getData());
        } else if ("share_news".equals(action)) {
            try {
                // Expects JSON data with link, title, summary and image keys. Bad JSON or a
                // missing key throws JSONException, which is printed, and no share happens.
                JSONObject dataJson = new JSONObject(msg.getData());
                String linkUrl = dataJson.getString("link");
                ShareUtils.share(
                        MainActivity.this, dataJson.getString("title")
                        , dataJson.getString("summary")
                        , linkUrl, dataJson.getString("image"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("doUpdateVisitedHistory".equals(action)) {
            // Goes to the info tab's fragment even when another tab is shown. Nothing happens if
            // that fragment does not exist yet or is not an InfoFragment.
            Fragment infoFragment = fragmentNavigator.getFragment(TAB_INDEXES[1]);
            if (infoFragment != null && infoFragment instanceof InfoFragment) {
                ((InfoFragment) infoFragment).onFragmentCall(msg);
            }
        } else if ("go_listingForm_Page".equals(action)) {
            ListingFormMultiPreSaleActivity.start(this, msg.getData(), 0);
        } else {

            // Any other action is forwarded to the fragment currently shown, when there is one.
            if (fragmentNavigator.getCurrentFragment() != null)
                ((BaseFragment) fragmentNavigator.getCurrentFragment()).onFragmentCall(msg);
        }

        return super.handleWebAction(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug("onActivityResult:requestCode = " +
                requestCode + " resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also handed to the Umeng share SDK, so it receives the results of screens
        // it started.
        UMShareAPI.get(this)
                .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages on the field handler, such as the location timeout, are removed before
        // the field is nulled.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        //释放jsBridge
        JsBridge.getInstance().release();
        //取消监听
        getContentResolver().unregisterContentObserver(locationSettingObserver);
    }

    @Override
    public boolean isEventBusEnabled() {
        // Sets BaseActivity's EventBus flag; onEventMainThread is this class's @Subscribe handler.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_main;
    }

    /**
     * With no threadMode set, EventBus calls this method on the posting thread, whatever the
     * method name suggests.
     */
    @Subscribe
    public void onEventMainThread(EventMessage<Pair<Integer, String>> eventMessage) {

        if (eventMessage.type == EventMessage.EventType.JUMP_TO_MSG) {
            // Selects the message tab in the bar and shows its fragment; both calls must name
            // index 2.
            mNavigationBar.selectTab(2);
            fragmentNavigator.showFragment(TAB_INDEXES[2]);
        } else if (eventMessage.type == EventMessage.EventType.UPDATE_BADGE_ITEM_COUNT) {
            updateBadge();
        } else if (eventMessage.type == EventMessage.EventType.UNKNOWN_HOST) {
            //请求失败,如果有网络，切换，更换domain

            if (-1 == NetworkUtils.getNetworkType(this)) return;
            // If getNetworkType returns -1, taken here as no network, the hosts stay unchanged.
            // Otherwise the Retrofit base URL and the H5 base URL switch to the pair named by
            // currentDomain: the default key picks the primary hosts and the backup key picks the
            // backup hosts. currentDomain itself is not changed here.
            switch (currentDomain) {
                case DEFAULT_DO_MAIN_KEY:
                    RetrofitClient.getInstance().setBaseUrl("http://api.primary.example");
                    String url = "http://h5.primary.example";
                    AppConfig.setWebBaseUrl(url);
                    break;
                case BACK_UP_DO_MAIN_KEY:
                    RetrofitClient.getInstance().setBaseUrl("http://api.backup.example");
                    url = "http://h5.backup.example";
                    AppConfig.setWebBaseUrl(url);
                    break;
            }

        } else if (eventMessage.type == EventMessage.EventType.CURRENT_HOST) {

            // If the text of the reported data is contained in the backup API address,
            // currentDomain is set to the default key, so the next UNKNOWN_HOST moves to the
            // primary hosts. Any other value sets the backup key.
            if ("http://api.backup.example".contains(String.valueOf(eventMessage.data))) {
                currentDomain = DEFAULT_DO_MAIN_KEY;
            } else {
                currentDomain = BACK_UP_DO_MAIN_KEY;
            }

        }
    }


}
