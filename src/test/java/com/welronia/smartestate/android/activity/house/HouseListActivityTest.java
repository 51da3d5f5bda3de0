/*
 * Drives HouseListActivity under Robolectric against the StubServer from Device.server(), checking
 * the URL the list's WebView loads as the filter tabs, the city and the home-page event change.
 * setUp resets Device, builds the activity, then waits for the fourth tab title, so every test
 * starts with all four tabs filled. open clicks a header in the tab view's first child and returns
 * the picker at the same index in its second child. pick clicks a row of one of that picker's
 * lists. page cuts the server's base URL off the last loaded URL, so assertions compare only path
 * and query.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.event.NeedRefreshWebViewEvent;
import com.welronia.smartestate.android.view.ExpandTabView;
import com.welronia.smartestate.android.view.ViewMultiChoose;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HouseListActivityTest {

    private StubServer server;
    private HouseListActivity activity;
    private ExpandTabView tabs;
    private WebView web;

    @Before
    public void setUp() {
        // Reset comes before the server and the activity are obtained, so nothing made for this
        // test is cleared afterwards.
        Device.reset();
        server = Device.server();
        activity = Robolectric.buildActivity(HouseListActivity.class).setup().get();
        tabs = activity.findViewById(R.id.expandtab_view);
        web = activity.findViewById(R.id.my_webview);
        // Tests index tabs 0 to 3; waiting for the fourth title keeps them from clicking headers
        // that are not set up yet.
        Device.waitUntil("the filter tabs", () -> "更多".equals(tabs.getTitle(3)));
    }

    private String page() {
        // Assumes the last URL starts with the server's base: base +
        // "app/estate/search/index/?city=350200" leaves "app/estate/search/index/?city=350200".
        return shadowOf(web).getLastLoadedUrl().substring(server.url().length());
    }

    /** Opens the tab and returns its picker. */
    private View open(int tab) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        // Header and picker share the index, e.g. tab 2 clicks header child 2 and returns picker
        // child 2.
        return ((ViewGroup) tabs.getChildAt(1)).getChildAt(tab);
    }

    private static void pick(View picker, int list, int row) {
        ListView view = picker.findViewById(list);
        // The row is built from the adapter with no recycled view and clicked directly, so it
        // reacts only if the row view has its own click listener; a ListView item-click listener
        // would not be called this way.
        view.getAdapter().getView(row, null, view).performClick();
    }

    @Test
    public void eachFilterTabReloadsTheListWithItsChoice() {
        // Before any filter the query holds only the city.
        assertEquals("app/estate/search/index/?city=350200", page());

        View area = open(0);
        pick(area, R.id.parent_listView, 1);
        pick(area, R.id.child_listView, 1);
        // Parent row 1 then child row 1 adds canton and circle, the child's text becomes the tab
        // title, and the picker is hidden again.
        assertEquals("app/estate/search/index/?city=350200&canton=siming&circle=lianqian", page());
        assertEquals("莲前", tabs.getTitle(0));
        assertEquals(View.GONE, area.getVisibility());

        area = open(0);
        // After tab_2_layout the same two lists give metro and site, which replace canton and
        // circle in the query instead of joining them.
        area.findViewById(R.id.tab_2_layout).performClick();
        pick(area, R.id.parent_listView, 1);
        pick(area, R.id.child_listView, 1);
        assertEquals("app/estate/search/index/?city=350200&metro=m1&site=zhenhailu", page());

        pick(open(1), R.id.single_listView, 2);
        assertEquals("2-3万", tabs.getTitle(1));
        pick(open(2), R.id.single_listView, 2);
        // The query keeps managerType, then priceType, then metro and site, so the earlier tab 1
        // choice is still in it.
        assertEquals("app/estate/search/index/?city=350200&managerType=VILLA&priceType=P2&metro=m1&site=zhenhailu", page());

        View more = open(3);
        pick(more, R.id.parent_listView, 1);
        ListView choices = more.findViewById(R.id.child_listView);
        // Row 1 of the second group reads 焦点房, the feature that shows up as FOCUS in the query.
        assertEquals("焦点房", ((TextView) choices.getAdapter().getView(1, null, choices)).getText().toString());
        pick(more, R.id.child_listView, 1);
        // looking at another group and coming back keeps the chosen feature
        pick(more, R.id.parent_listView, 0);
        pick(more, R.id.parent_listView, 1);
        // The feature reaches the URL only on confirm, and it sits after priceType and before
        // metro.
        more.findViewById(R.id.confirm_btn).performClick();
        assertEquals("app/estate/search/index/?city=350200&managerType=VILLA&priceType=P2&feature=FOCUS&metro=m1&site=zhenhailu", page());
    }

    @Test
    public void theMorePickerOpensTheGroupItIsGivenByName() {
        // The cast is needed because updateShowText is called on ViewMultiChoose.
        ViewMultiChoose more = (ViewMultiChoose) open(3);
        ListView groups = more.findViewById(R.id.parent_listView);
        // The group is passed by the name row 1 shows, read from the adapter, not by its index;
        // the child row 1 then picked is the named feature.
        more.updateShowText(((TextView) groups.getAdapter().getView(1, null, groups)).getText().toString(), "焦点房");
        pick(more, R.id.child_listView, 1);
        more.findViewById(R.id.confirm_btn).performClick();
        // No other tab was touched in this test, so only city and feature are in the query.
        assertEquals("app/estate/search/index/?city=350200&feature=FOCUS", page());
    }

    @Test
    public void theListPageHoldsTheCitysBuildingsNarrowedByTheFilters() {
        String html = Device.page(web);
        // The first page lists three buildings of the city and not 闽江华府.
        assertTrue(html, html.contains("海湾一号") && html.contains("海湾公馆") && html.contains("鼓浪苑"));
        assertFalse(html, html.contains("闽江华府"));

        pick(open(2), R.id.single_listView, 1);
        // Row 1 of the type tab is RESIDENCE, which drops 鼓浪苑 from the page.
        assertEquals("app/estate/search/index/?city=350200&managerType=RESIDENCE", page());
        html = Device.page(web);
        assertTrue(html, html.contains("海湾一号") && html.contains("海湾公馆"));
        assertFalse(html, html.contains("鼓浪苑"));

        View area = open(0);
        pick(area, R.id.parent_listView, 1);
        pick(area, R.id.child_listView, 1);
        // The area filter goes in ahead of managerType and leaves one building.
        assertEquals("app/estate/search/index/?city=350200&canton=siming&circle=lianqian&managerType=RESIDENCE", page());
        html = Device.page(web);
        assertTrue(html, html.contains("海湾一号"));
        assertFalse(html, html.contains("海湾公馆") || html.contains("鼓浪苑"));

        String link = Device.link(html, "merse/newHouseDetail/");
        // Device.link takes a link containing that path from the page; true from
        // shouldOverrideUrlLoading means the WebView does not load it, and the activity starts
        // SpecialHouseDetailActivity instead, with the link as its URI extra.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(link, detail.getStringExtra("URI"));
    }

    @Test
    public void anotherCityReloadsTabsAndListWithoutTheFilters() {
        // A price is chosen first so the check after the city change shows the filter dropped.
        pick(open(1), R.id.single_listView, 1);
        activity.findViewById(R.id.choose_city_layout).performClick();
        Intent changeCity = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeCityActivity.class.getName(), changeCity.getComponent().getClassName());

        // The new city goes into HouseApplication's static fields before receiveResult, because
        // result code 2 comes with an empty intent; the reload reads the city from there.
        HouseApplication.mCurrentCityArea = "350100";
        HouseApplication.mCurrentCityName = "福州";
        shadowOf(activity).receiveResult(changeCity, 2, new Intent());
        assertEquals("app/estate/search/index/?city=350100", page());
        assertEquals("福州", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        // The new city's tabs arrive later; the condition opens the area picker on each check and
        // passes once its parent list has two rows.
        Device.waitUntil("the tabs of the city", () -> "区域".equals(tabs.getTitle(0))
                && ((ListView) open(0).findViewById(R.id.parent_listView)).getAdapter().getCount() == 2);
        assertEquals(View.GONE, tabs.findViewById(R.id.top_tab_choose_layout).getVisibility());

        // the app's home page chosen again in the side menu
        HouseApplication.mCurrentCityArea = "350200";
        // The PAGE_HOME event reloads the list for mCurrentCityArea, so the query holds only that
        // city again.
        EventBus.getDefault().post(new NeedRefreshWebViewEvent(true, NeedRefreshWebViewEvent.PAGE_HOME));
        assertEquals("app/estate/search/index/?city=350200", page());
    }

    @Test
    public void searchAndAListedBuildingOpenTheirScreens() {
        activity.findViewById(R.id.search_layout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from 0.
        assertEquals(0, search.getIntExtra("actionType", -1));

        // A detail link built by hand is handled the same way as one taken from the page.
        String link = server.url() + "merse/newHouseDetail/2";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(link, detail.getStringExtra("URI"));
    }
}
