/*
 * Hosts the app's main screen: three tabbed child activities (home, collection, settings) under a
 * side drawer whose menu picks the tab. A drawer item click only records the wanted page in
 * currentPage and closes the drawer. The tab actually switches in changeTab when the drawer's
 * close callback fires, and choosing the home page also posts a NeedRefreshWebViewEvent on the
 * default EventBus. onCreate also starts the Baidu navigation engine and records success in the
 * static mIsEngineInitSuccess flag. It registers the activity with the application's ActivityTask
 * list, and a quick double back press calls app.exitAllActivity.
 */
package com.welronia.smartestate.android;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.welronia.smartestate.android.activity.collection.MyCollectionActivity;
import com.welronia.smartestate.android.activity.home.HomeActivity;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.event.NeedRefreshWebViewEvent;
import com.welronia.smartestate.android.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class EntryActivity extends TabActivity implements View.OnClickListener {

    public TabHost mTabHost;
    private LinearLayout mHome;
    private LinearLayout mCollection;
    private LinearLayout mSet;
    /**
     * Static so the static getDrawerLayout can return it; onKeyUp reads the layout through that
     * getter.
     */
    private static DrawerLayout mDrawerLayout;
    private HouseApplication app;
    private ActionBarDrawerToggle mToggle;
    /**
     * currentPage is the tab requested from the drawer and currentTab is the tab last shown.
     * Starting currentTab at -1 makes the first changeTab call always select tab 0.
     */
    private int currentPage = 0;
    public int currentTab = -1;

    /**
     * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
     * always prompts.
     */
    private long exitTime;
    public static String TAG = "EntryActivity";
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener;
    /**
     * Set true only by engineInitSuccess and never reset here; a start or failure callback leaves
     * it unchanged.
     */
    public static boolean mIsEngineInitSuccess = false;

    /**
     * Starts this activity from the given context with an intent that carries no extras.
     */
    public static void actionToEntryActivity(Context context) {

        Intent intent = new Intent(context, EntryActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        initWidget();
        Gpsinit();
        initToggle();
        initView(); // 初始化控件
        app = (HouseApplication) getApplication();
        app.ActivityTask.add(this);// 当前页面加入容器
        // Needs the tabs added by initWidget; with currentTab still -1 this selects the home tab
        // and posts the refresh event.
        changeTab(); // 设置tab内容

    }

    /**
     * 初始化tab内容
     */
    private void initWidget() {
        // The order of addTab fixes the indices that onClick stores in currentPage: 0 home, 1
        // collection, 2 settings.
        mTabHost = getTabHost();
        mTabHost.addTab(mTabHost
                .newTabSpec("home")
                .setIndicator("home")
                .setContent(
                        new Intent(EntryActivity.this, HomeActivity.class)));
        mTabHost.addTab(mTabHost
                .newTabSpec("like")
                .setIndicator("like")
                .setContent(
                        new Intent(EntryActivity.this, MyCollectionActivity.class)));
        mTabHost.addTab(mTabHost
                .newTabSpec("set")
                .setIndicator("set")
                .setContent(
                        new Intent(EntryActivity.this, SettingActivity.class)));
    }

    // 初始化百度导航
    private void Gpsinit() {
        mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

            @Override
            public void engineInitSuccess() {
                mIsEngineInitSuccess = true;
                LogUtil.e(TAG, "百度导航接口成功!!!!!!");
            }

            @Override
            public void engineInitStart() {
                LogUtil.e(TAG, "百度导航");
            }

            @Override
            public void engineInitFail() {
                LogUtil.e(TAG, "百度导航接口失败!!!!!!");
            }
        };
        // The engine gets the external storage path from getSdcardDirs, which is null when no
        // storage is mounted. Engine progress arrives through the listener above, and the key
        // check result through the auth listener, which only logs it.
        BaiduNaviManager.getInstance().initEngine(this, getSdcardDirs(),
                mNaviEngineInitListener, new LBSAuthManagerListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        String str = null;
                        // Status 0 is taken as a passed key check; any other status is logged
                        // together with the message text.
                        if (0 == status) {
                            str = "key校验成功!";
                        } else {
                            str = "key校验失败, " + msg;
                        }
                        LogUtil.e(TAG, "百度导航初始化校验: " + str + " status: "
                                + status);
                    }
                });
    }

    /**
     * Returns the external storage root only when its state equals MEDIA_MOUNTED, compared
     * ignoring case; otherwise null.
     */
    public String getSdcardDirs() {
        String sdcardPath = Environment.getExternalStorageState();
        if (sdcardPath.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * 初始化侧边栏
     */
    private void initToggle() {// 初始化侧边栏
        mToggle = new ActionBarDrawerToggle(EntryActivity.this, mDrawerLayout,
                R.drawable.app_icon, R.string.drawer_open, R.string.drawer_close) {

            // Closing the drawer is what applies a menu choice: onClick sets currentPage and
            // closes the drawer, and this callback then switches the tab.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                changeTab();
            }
        };

        mDrawerLayout = (DrawerLayout) findViewById(R.id.entry_drawerlayout);
        mDrawerLayout.setDrawerListener(mToggle);// 注册listener到侧边栏

        // The drawer background shares the click handler, but its id matches no case in onClick,
        // so a tap on it changes no page.
        findViewById(R.id.drawer_bg).setOnClickListener(this);

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mHome = (LinearLayout) findViewById(R.id.the_home_page);
        mCollection = (LinearLayout) findViewById(R.id.my_house);
        mSet = (LinearLayout) findViewById(R.id.setting);
        mHome.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        mSet.setOnClickListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed here; every other key goes to the default handling.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open drawer is closed first, so back never exits while the menu is showing.
            if (getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
                getDrawerLayout().closeDrawer(Gravity.LEFT);
            } else {
                // Exit needs two presses within 2000 ms. A press at 10,000 ms shows the toast and
                // stores 10,000. A press at 11,500 (1,500 later) exits, and one at 12,500 (2,500
                // later) only shows the toast again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(EntryActivity.this, "再点一次退出程序!",
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    app.exitAllActivity();
                }
            }
        } else {
            consumed = super.onKeyUp(keyCode, event);
        }

        return consumed;
    }

    public static DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    private void changeTab() {
        // Does nothing when the requested tab is already shown, so closing the drawer without
        // picking a new item neither switches nor repeats the event.
        if (currentPage != currentTab) {
            mTabHost.setCurrentTab(currentPage);
            // Only a switch to the home tab posts the refresh event; its arguments are passed as
            // they stand.
            if (currentPage == 0) {
                EventBus.getDefault().post(
                        new NeedRefreshWebViewEvent(true, 10));
            }
            currentTab = currentPage;
        }

    }

    @Override
    public void onClick(View v) {
        // Each menu item only stores its tab index and closes the drawers; the switch itself
        // happens in onDrawerClosed.
        switch (v.getId()) {
            case R.id.the_home_page:
                currentPage = 0;
                mDrawerLayout.closeDrawers();
                break;
            case R.id.my_house:
                currentPage = 1;
                mDrawerLayout.closeDrawers();
                break;
            case R.id.setting:
                currentPage = 2;
                mDrawerLayout.closeDrawers();
                break;
            default:
                break;
        }
    }
}
