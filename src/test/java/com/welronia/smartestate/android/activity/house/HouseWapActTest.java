/*
 * Robolectric tests of HouseWapAct, which shows a building's page in a WebView with call,
 * navigation and favourite actions. setUp opens it as the building screens do, with
 * Buildings.seaBay(server) and the FROM_BUILDING source. The last test instead opens it from a
 * bare URL and a name, with FROM_MORE_COIN. The tests check the dial intent, that navigation waits
 * for a known location, that a favourite needs a login and is stored on the stub server, and that
 * a page opened by address has no building to favourite.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.gpsloaction.BNavigatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HouseWapActTest {

    private StubServer server;
    private HouseWapAct wap;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HouseWapAct.actionHouseWapAct(caller, Buildings.seaBay(server), "FROM_BUILDING");
        wap = Robolectric.buildActivity(HouseWapAct.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void thePageCallsTheSalesPhoneAndNavigatesOnceTheLocationIsKnown() {
        // The loaded page is the info URL for building id 1.
        assertEquals(server.url() + "app/estate/building/normal/info/?buildingid=1", shadowOf((WebView) wap.findViewById(R.id.publicity_web)).getLastLoadedUrl());
        wap.findViewById(R.id.house_call).performClick();
        Intent dial = shadowOf(wap).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number but does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0592-5550001", dial.getDataString());

        wap.findViewById(R.id.house_gps).performClick();
        // With no location known, the navigation button starts nothing.
        assertNull(shadowOf(wap).getNextStartedActivity());
        // After Buildings.locate, the same click starts BNavigatorActivity, whose route runs from
        // 我的位置 to the building's name.
        Buildings.locate();
        wap.findViewById(R.id.house_gps).performClick();
        BNavigatorActivity navigator = Robolectric.buildActivity(BNavigatorActivity.class, shadowOf(wap).getNextStartedActivity()).setup().get();
        assertEquals("我的位置 → 海湾一号", ((TextView) navigator.findViewById(R.id.navi_route)).getText().toString());
    }

    @Test
    public void favouriteFromTheTitleMenuNeedsALogIn() throws Exception {
        wap.findViewById(R.id.title_img_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.house_hide_layout).performClick();
        // Without a login, the favourite entry starts LoginActivity.
        assertEquals("com.welronia.smartestate.android.activity.my.LoginActivity", shadowOf(wap).getNextStartedActivity().getComponent().getClassName());

        Accounts.logIn();
        wap.findViewById(R.id.title_img_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.house_hide_layout).performClick();
        // Once logged in, the favourite is confirmed by toast and stored as an attentions record
        // for user 1 on building 1. Reopening the menu then shows 已收藏.
        Device.waitUntil("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.data.find("attentions", "userId", "1").getString("buildingId"));
        wap.findViewById(R.id.title_img_right).performClick();
        assertEquals("已收藏", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.hide_text_state)).getText().toString());
    }

    @Test
    public void aPageOpenedByItsAddressHasNoBuildingToFavourite() throws Exception {
        // The user is logged in first, so when nothing is started and no attentions record
        // appears, the favourite was skipped for lack of a building, not for lack of a login.
        Accounts.logIn();
        String url = server.url() + "app/estate/building/normal/info/?buildingid=1";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HouseWapAct.actionHouseWapAct(caller, url, "海湾一号", "FROM_MORE_COIN");
        HouseWapAct page = Robolectric.buildActivity(HouseWapAct.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.publicity_web)).getLastLoadedUrl());
        page.findViewById(R.id.title_img_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.house_hide_layout).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(server.data.find("attentions", "userId", "1"));
    }
}
