/*
 * Drives the home page in four areas. Its embedded list page reloads with choices from the filter
 * sheet and the nested area picker. A chosen city loads only when the server has special rooms for
 * it. Offline state, search and detail links are checked too. setUp builds one home activity and
 * its web view for every test. The test object itself registers on EventBus in one test to catch
 * the string event the home page posts.
 */
package com.welronia.smartestate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.activity.comments.ChooseAreaActivity;
import com.welronia.smartestate.android.activity.comments.FilterAndSortActivity;
import com.welronia.smartestate.android.activity.house.ChangeCityActivity;
import com.welronia.smartestate.android.activity.house.SearchActivity;
import com.welronia.smartestate.android.activity.house.SpecialHouseDetailActivity;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.event.NeedRefreshWebViewEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TheHomePageActivityTest {

    private StubServer server;
    private TheHomePageActivity home;
    private WebView web;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        home = Robolectric.buildActivity(TheHomePageActivity.class).setup().get();
        web = home.findViewById(R.id.my_webview);
    }

    /**
     * Returns the last loaded address minus the stub server prefix; for example, server.url() +
     * "app/x" gives "app/x".
     */
    private String page() {
        return shadowOf(web).getLastLoadedUrl().substring(server.url().length());
    }

    @Test
    public void theFilterSheetsChoicesReloadTheList() {
        assertEquals("app/specialroomList/index?city=350200", page());
        home.findViewById(R.id.choose_layout).performClick();
        ShadowActivity.IntentForResult sheet = shadowOf(home).getNextStartedActivityForResult();
        // The choose_layout click starts the filter sheet for a result, and the assertion checks
        // that sheet's class.
        assertEquals(FilterAndSortActivity.class.getName(), sheet.intent.getComponent().getClassName());
        FilterAndSortActivity filter = Robolectric.buildActivity(FilterAndSortActivity.class, sheet.intent).setup().get();
        // The area picker needs the city's areas, which arrive asynchronously in a static list;
        // waiting for three keeps the click below from running before they exist.
        Device.waitUntil("the areas of the city", () -> FilterAndSortActivity.mAreaParentsList.size() == 3);

        filter.findViewById(R.id.choose_area_layout).performClick();
        ShadowActivity.IntentForResult areas = shadowOf(filter).getNextStartedActivityForResult();
        // Position 1 in the parent list and then position 1 in the child list are picked. The
        // second pick finishes the picker, and its result sets the area text checked below.
        ChooseAreaActivity choose = Robolectric.buildActivity(ChooseAreaActivity.class, areas.intent).setup().get();
        ((ListView) choose.findViewById(R.id.parent_listView)).performItemClick(null, 1, 1);
        ((ListView) choose.findViewById(R.id.child_listView)).performItemClick(null, 1, 1);
        assertTrue(choose.isFinishing());
        shadowOf(filter).receiveResult(areas.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("思明区-莲前", ((TextView) filter.findViewById(R.id.tv_area)).getText().toString());

        // room3 is clicked twice, and the expected address keeps only roomNum=SPECIAL_ROOM_TWO, so
        // the room choice ends as room2 alone.
        for (int id : new int[]{R.id.room2, R.id.room3, R.id.room3, R.id.price3, R.id.good_renovation, R.id.price_asc_sort}) {
            filter.findViewById(id).performClick();
        }
        filter.findViewById(R.id.tv_confirm).performClick();
        // Confirm finishes the sheet with result code 1, the same code handed to the home page
        // below.
        assertEquals(1, shadowOf(filter).getResultCode());
        shadowOf(home).receiveResult(sheet.intent, 1, shadowOf(filter).getResultIntent());
        assertEquals("app/specialroomList/index?city=350200&canton=siming&circle=lianqian&roomNum=SPECIAL_ROOM_TWO"
                + "&priceLow=6000&priceHigh=8000&decorType=HARDCOVER&sortType=SPECIAL_ROOM_SORT_PRICE_LH", page());

        // the home page chosen again in the side menu reloads with the same filters
        HouseApplication.mCurrentCityArea = "350100";
        EventBus.getDefault().post(new NeedRefreshWebViewEvent(true, NeedRefreshWebViewEvent.PAGE_HOME));
        // Only the prefix is compared: the city is replaced and the canton kept.
        assertTrue(page().startsWith("app/specialroomList/index?city=350100&canton=siming"));
    }

    /**
     * Collects the string events EventBus delivers to this test object while it is registered.
     */
    private final List<String> posted = new ArrayList<>();

    /**
     * EventBus finds this handler by its onEventMainThread name and its String parameter type.
     */
    public void onEventMainThread(String event) {
        posted.add(event);
    }

    @Test
    public void anotherCityIsLoadedOnlyWhenItHasSpecialRooms() {
        EventBus.getDefault().register(this);
        home.findViewById(R.id.choose_city_layout).performClick();
        // The city screen is started without a result request, yet the test feeds its result back
        // through receiveResult with codes 2 and 3.
        Intent changeCity = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeCityActivity.class.getName(), changeCity.getComponent().getClassName());

        HouseApplication.mCurrentCityArea = "350100";
        HouseApplication.mCurrentCityName = "福州";
        // The shared city fields are set before the result is delivered. The home page then loads
        // the new city's list after the server answers, hence the wait.
        shadowOf(home).receiveResult(changeCity, 2, new Intent());
        Device.waitUntil("the city's list", () -> page().equals("app/specialroomList/index?city=350100"));
        assertEquals("福州", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());

        HouseApplication.mCurrentCityArea = "110000";
        // For a city without special rooms the home page posts "reloadData" instead of loading,
        // and the page stays on the previous city.
        shadowOf(home).receiveResult(changeCity, 3, new Intent());
        Device.waitUntil("the answer for a city without special rooms", () -> posted.contains("reloadData"));
        assertEquals("app/specialroomList/index?city=350100", page());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void offlineShowsTheReloadViewAndSearchAndLinksOpenTheirScreens() {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network info can be restored after the offline checks.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.search_layout).performClick();
        // While offline, the search button starts nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.reload_webview).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_network).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        home.findViewById(R.id.reload_webview).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.no_network).getVisibility());
        home.findViewById(R.id.search_layout).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is opened with actionType 1.
        assertEquals(1, search.getIntExtra("actionType", -1));

        String link = server.url() + "app/farmhouse/specialroom/detail?id=12";
        // Feeds a detail link as if the page were navigating to it; the home page opens the detail
        // screen with isShow true instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(SpecialHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isShow", false));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        // The same link a second time starts nothing.
        assertFalse("one detail screen per visit", shadowOf(home).getNextStartedActivity() != null);

        // A load error brings the no-network view back.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", page());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_network).getVisibility());
    }
}
