/*
 * Tests for the home screen's web page and for the group-viewing pages it opens. setUp fixes the
 * current city before building the activity, so the first load already carries it. tap hands a URL
 * to the page's WebViewClient and returns whatever activity that started, or null when the page
 * loaded the link itself. The tests check which links open native screens, what the page holds for
 * the city, how a city change reloads it, and the group and notice pages.
 */
package com.welronia.smartestate.android.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.SearchAct;
import com.welronia.smartestate.android.activity.house.ChangeCityActivity;
import com.welronia.smartestate.android.activity.house.SpecialHouseDetailActivity;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.event.ChangeCityEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;
import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StubServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private WebView web;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        // Set before setup so the first page load and its city header use them.
        HouseApplication.mCurrentCityName = "厦门";
        HouseApplication.mCurrentCityArea = "350200";
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        web = home.findViewById(R.id.my_webview);
    }

    private Intent tap(String url) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void loadsTheHomePageWithTheCityAndRoutesItsLinks() {
        assertEquals(server.url(), shadowOf(web).getLastLoadedUrl());
        // The city area is sent as a "city" HTTP header on the page load.
        assertEquals("350200", shadowOf(web).getLastAdditionalHttpHeaders().get("city"));

        // A seeRoomGroup link opens SeeRoomGroupActivity and passes the full URL in the "URI"
        // extra.
        Intent group = tap(server.url() + "merse/seeRoomGroup/");
        assertEquals(SeeRoomGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(server.url() + "merse/seeRoomGroup/", group.getStringExtra("URI"));

        controller.pause().resume();
        Intent detail = tap(server.url() + "merse/newHouseDetail/2");
        assertEquals(SpecialHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A newHouseDetail link opens the house detail with isNewHouse set.
        assertTrue(detail.getBooleanExtra("isNewHouse", false));

        // An enrollGroup link is loaded in the web view rather than opening a screen.
        tap(server.url() + "merse/seeRoomGroup/enrollGroup?id=1");
        assertEquals(server.url() + "merse/seeRoomGroup/enrollGroup?id=1", shadowOf(web).getLastLoadedUrl());

        home.findViewById(R.id.menu_search).performClick();
        assertEquals(SearchAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomePageHoldsTheCitysHousesAndItsLinksOpenThem() {
        // Device.page gives the web view's HTML, which must hold only the current city's new
        // houses and special rooms.
        String html = Device.page(web);
        // the city's new houses and special rooms, not another city's
        assertTrue(html, html.contains("海湾一号") && html.contains("鼓浪苑") && html.contains("1-1201"));
        assertFalse(html, html.contains("闽江华府"));

        Intent house = tap(Device.link(html, "merse/newHouseDetail/"));
        assertEquals(SpecialHouseDetailActivity.class.getName(), house.getComponent().getClassName());
        assertTrue(house.getBooleanExtra("isNewHouse", false));

        controller.pause().resume();
        String roomLink = Device.link(html, "merse/specialRoomDetail");
        Intent room = tap(roomLink);
        assertEquals(SpecialHouseDetailActivity.class.getName(), room.getComponent().getClassName());
        // The room link's last query value is 11, the room the test expects.
        assertEquals("11", roomLink.substring(roomLink.lastIndexOf('=') + 1));

        controller.pause().resume();
        Intent groups = tap(Device.link(html, "merse/seeRoomGroup/"));
        assertEquals(SeeRoomGroupActivity.class.getName(), groups.getComponent().getClassName());
    }

    @Test
    public void theLabelAndPageFollowThePickedOrTheLocatedCity() {
        home.findViewById(R.id.choose_city_layout).performClick();
        // The city button opens ChangeCityActivity for a result.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ChangeCityActivity.class.getName(), pick.getComponent().getClassName());

        // The change reaches the screen through a ChangeCityEvent and the activity result; result
        // code 2 is a picked city.
        HouseApplication.mCurrentCityName = "福州";
        HouseApplication.mCurrentCityArea = "350100";
        EventBus.getDefault().post(new ChangeCityEvent());
        shadowOf(home).receiveResult(pick, 2, new Intent());
        // Both the label and the reloaded page's city header follow the new city.
        assertEquals("福州", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("350100", shadowOf(web).getLastAdditionalHttpHeaders().get("city"));

        // the located city comes back with result code 3
        HouseApplication.mCurrentCityName = "北京";
        HouseApplication.mCurrentCityArea = "110000";
        EventBus.getDefault().post(new ChangeCityEvent());
        shadowOf(home).receiveResult(pick, 3, new Intent());
        assertEquals("北京", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("110000", shadowOf(web).getLastAdditionalHttpHeaders().get("city"));
    }

    @Test
    public void seeRoomGroupPageAndItsNotice() {
        // SeeRoomGroupActivity loads the page named in its "URI" extra.
        Intent intent = new Intent().putExtra("URI", server.url() + "merse/seeRoomGroup/");
        SeeRoomGroupActivity group = Robolectric.buildActivity(SeeRoomGroupActivity.class,
                intent.setClass(home, SeeRoomGroupActivity.class)).setup().get();
        WebView page = group.findViewById(R.id.my_webview);
        assertEquals(server.url() + "merse/seeRoomGroup/", shadowOf(page).getLastLoadedUrl());
        String html = Device.page(page);
        assertTrue(html, html.contains("岛内海景看房团") && html.contains("闽江华府看房团"));
        // an enrol link is opened in place, and that page is the group's
        String enrol = Device.link(html, "/merse/seeRoomGroup/enrollGroup");
        // An enrol link on the group page opens in place, and the page it shows still lists the
        // group.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, enrol);
        assertEquals(enrol, shadowOf(page).getLastLoadedUrl());
        assertTrue(Device.page(page).contains("岛内海景看房团"));
        // title_right_text opens the notice screen, whose back button finishes it.
        group.findViewById(R.id.title_right_text).performClick();
        Intent notice = shadowOf(group).getNextStartedActivity();
        assertEquals(SeeRoomNoticeActivity.class.getName(), notice.getComponent().getClassName());

        SeeRoomNoticeActivity noticePage = Robolectric.buildActivity(SeeRoomNoticeActivity.class, notice).setup().get();
        noticePage.findViewById(R.id.common_back).performClick();
        assertTrue(noticePage.isFinishing());
    }
}
