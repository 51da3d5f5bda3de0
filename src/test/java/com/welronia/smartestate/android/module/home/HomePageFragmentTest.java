/*
 * Drives the home tab of MainActivity against the stub server with the HomeScreens helpers. start
 * builds MainActivity and waits until the city name shows, so every test begins on a loaded tab,
 * and login saves a user from the stub login. The tests cover the default city's listings and
 * entries and where they lead, and a switch to another city through the picker. They also cover
 * the gates on selling and renting out for a guest, for a member the app sends to bind a mobile,
 * and for a member with a mobile. The last tests check the my-properties pager after a refresh and
 * whether a drag enables pull to refresh.
 */
package com.welronia.smartestate.android.module.home;

import static com.welronia.smartestate.android.module.home.HomeScreens.tap;
import static com.welronia.smartestate.android.module.home.HomeScreens.tapRow;
import static com.welronia.smartestate.android.module.home.HomeScreens.texts;
import static com.welronia.smartestate.android.module.home.HomeScreens.waitFor;
import static com.welronia.smartestate.android.module.home.HomeScreens.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.MainActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.module.mine.BindMobileActivity;
import com.welronia.smartestate.android.module.mine.MyProperty3Activity;
import com.welronia.smartestate.android.module.mine.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

/** The home tab: what the city's server answers, its entries, selling and renting out, my properties. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
    }

    @After
    public void tearDown() {
        HomeScreens.settle();
    }

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(main, "长春");
        return main;
    }

    private static void login(String mobile, String password) {
        // The assertion fails the test when saveUser reports false.
        assertTrue(SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login(mobile, password, false)).ok()));
    }

    @Test
    public void theCitysBannersPresalesRecommendedAndLatestListingsShowAndOpen() {
        MainActivity main = start();
        waitFor(main, "南湖新村小两室");
        waitFor(main, "长房预字2023第001号");
        waitFor(main, "楼盘均价 11500元/㎡");
        // The banners are checked through their image requests, which the stub server's log
        // records as one GET line each.
        Device.waitUntil("the city's banners", () -> server.log.contains("GET img/banner_home2.png {}"));
        // two presale cells side by side
        RecyclerView presales = (RecyclerView) main.findViewById(R.id.rv_latest_presale);
        assertEquals(2, presales.getChildCount());
        assertTrue(presales.getChildAt(0).getWidth() > 0);
        // Equal tops and a positive width show that the two presale cells sit in one row.
        assertEquals(presales.getChildAt(0).getTop(), presales.getChildAt(1).getTop());
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("推荐楼盘", "湖畔新城", "城南雅苑", "南湖花园精装两室", "广场旁三室")));
        // 江城府 belongs to the other city; it shows after the switch to 吉林 in the next test.
        assertFalse(texts(main).contains("江城府"));

        HomeScreens.settle();
        tap(main, "最新新房");
        waitFor(main, "学区房");
        HomeScreens.settle();
        tap(main, "最新租房");
        waitFor(main, "南湖花园整租一室");
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("1室1厅1卫/45㎡/南/朝阳区/南湖花园", "整租", "精装")));
        tapRow(main, "广场合租次卧");
        assertEquals("/rentHouse/detail/502", webUrl(main));

        tap(main, "二手房");
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(RentAndSecondHouseListActivity.class.getName(), second.getComponent().getClassName());
        // 二手房 opens the shared list activity with list_type 0.
        assertEquals(0, second.getIntExtra("list_type", -1));
        tap(main, "新房");
        assertEquals(NewHouseHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, "请输入楼盘名称");
        // From the home tab the search opens a relative path with the city code, /search/0431.
        assertEquals("/search/0431", webUrl(main));
        tapRow(main, "智能找房");
        assertEquals("/my/helpSearch", webUrl(main));
    }

    @Test
    public void anotherCityFromThePickerReloadsTheTabForIt() {
        MainActivity main = start();
        tap(main, "长春");
        // The picker is held by the child fragment manager of MainActivity's first fragment, under
        // the tag city_select.
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("city_select");
        View sheet = picker.getDialog().getWindow().getDecorView();
        Device.waitUntil("the open cities", () -> HomeScreens.text(sheet, "吉林") != null);
        View jilin = HomeScreens.text(sheet, "吉林");
        ((View) jilin.getParent()).performClick();
        // The reload for 吉林 shows 暂无数据 before the new-house tab is opened.
        waitFor(main, "暂无数据");
        HomeScreens.settle();
        tap(main, "最新新房");
        waitFor(main, "江城府");
        Device.waitUntil("the city's banner", () -> server.log.contains("GET img/banner_home3.png {}"));
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("吉林", "卖房", "最新新房")));
        // 吉林 has no rent tab, and selling there only shows a toast that the city is not open.
        assertFalse(texts(main).contains("最新租房"));
        tapRow(main, "卖房");
        assertEquals("该城市暂未开通!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellingAndRentingOutAskForALoginThenABoundMobile() {
        MainActivity main = start();
        waitFor(main, "我要卖房");
        tap(main, "我要卖房");
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // This third-party login leaves a member whom the app sends to BindMobileActivity when
        // renting out.
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().loginByThird("", "wx-1", "WEIXIN", "微信用户")).ok());
        // A new MainActivity is built so the tab reads the newly saved user.
        main = start();
        waitFor(main, "我要出租");
        tap(main, "我要出租");
        assertEquals(BindMobileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a member with a phone and no property yet
        JSONObject member = new JSONObject();
        member.put("id", "150");
        member.put("mobile", "13900000009");
        member.put("password", "abc123");
        server.data.insert("members", member);
        login("13900000009", "abc123");
        MainActivity again = start();
        waitFor(again, "我要出租");
        tap(again, "我要出租");
        assertEquals(PublishRentHouseActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        tap(again, "我要卖房");
        // With a mobile and no property, selling adds a dialog tagged pub_way_select in the tab's
        // child fragment manager instead of starting an activity.
        assertNotNull(again.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("pub_way_select"));
    }

    @Test
    public void myPropertiesPageToTheListOnceAfterARefresh() throws Exception {
        login("13900000001", "abc123");
        MainActivity main = start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_property);
        Device.waitUntil("my properties", () -> pager.getAdapter() != null);
        // When the member has properties, the sell and rent entry is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_sale_and_rent_house).getVisibility());
        // The pager has one page past the properties: 4 pages for 3 properties.
        int properties = pager.getAdapter().getCount() - 1;
        assertEquals(3, properties);

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.home_refresh);
        // The log size before the pull marks where the refresh's requests start.
        int requests = server.log.size();
        pull(refresh);
        Device.waitUntil("the refreshed properties", () -> server.log.subList(requests, server.log.size()).stream()
                .anyMatch(l -> l.startsWith("GET api/property/list")));
        Device.idle();
        // The last page is the extra one after the properties, and moving to it opens
        // MyProperty3Activity.
        pager.setCurrentItem(properties);
        Device.idle();
        int opened = 0;
        // Drains every started intent and counts those for MyProperty3Activity; the refresh must
        // not make that page open it twice.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            opened += next.getComponent().getClassName().equals(MyProperty3Activity.class.getName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    @Test
    public void aSidewaysDragDoesNotPullToRefreshADownwardOneDoes() {
        MainActivity main = start();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.home_refresh);
        drag(main, 200, 60);
        // A mostly sideways drag, 200 across and 60 down, leaves pull to refresh disabled, and the
        // up event does not enable it again.
        assertFalse(refresh.isEnabled());
        drag(main, 20, 200);
        // A mostly downward drag, 20 across and 200 down, enables it.
        assertTrue(refresh.isEnabled());
    }

    /** The list pulled down far enough to refresh. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Calls the listener that SwipeRefreshLayout keeps in its private mListener field, the
        // same call a finished pull would make.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Device.idle();
    }

    private static void drag(MainActivity main, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Each drag is a down at (100, 300), a move by dx and dy 50 ms later, and an up at that
        // end point 50 ms after the move, all sent through the activity.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 300 + dy, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 300 + dy, 0));
    }
}
