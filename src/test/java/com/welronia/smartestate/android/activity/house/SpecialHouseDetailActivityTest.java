/*
 * Robolectric tests of the house and room detail screen, which is started with the URI, isNewHouse
 * and isShow extras and shows the URI in a WebView. Favourites of new houses are toggled in the
 * saveHouse preferences under newHouseId. Room favourites go through the server and are then kept
 * under specialHouseId. Link handling is checked by passing URLs straight to the WebView's client
 * and reading the next started Intent; page contents come from Device.page.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.welronia.smartestate.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpecialHouseDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
    }

    /**
     * Builds the screen from the same three extras the search results set, so each test picks the
     * URL and whether it is a new house.
     */
    private SpecialHouseDetailActivity open(String url, boolean newHouse) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialHouseDetailActivity.class)
                .putExtra("URI", url).putExtra("isNewHouse", newHouse).putExtra("isShow", true);
        return Robolectric.buildActivity(SpecialHouseDetailActivity.class, intent).setup().get();
    }

    private static String saved(String key) {
        // An unset key reads as an empty string, which the tests take to mean no favourite is
        // saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("saveHouse", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void newHouseFavouriteIsToggledInTheLocalList() {
        SpecialHouseDetailActivity detail = open(server.url() + "merse/newHouseDetail/2", true);
        WebView web = detail.findViewById(R.id.my_webview);
        assertEquals(server.url() + "merse/newHouseDetail/2", shadowOf(web).getLastLoadedUrl());
        // The first like click saves id 2 and the second removes it. Device.idle is enough here,
        // with no wait on the server.
        detail.findViewById(R.id.common_like).performClick();
        Device.idle();
        assertEquals("2", saved("newHouseId"));
        detail.findViewById(R.id.common_like).performClick();
        Device.idle();
        assertEquals("", saved("newHouseId"));
    }

    @Test
    public void specialRoomFavouriteGoesThroughTheServer() {
        String url = server.url() + "merse/specialRoomDetail/?id=12";
        SpecialHouseDetailActivity detail = open(url, false);
        WebView web = detail.findViewById(R.id.my_webview);
        // The room URL is reported as finished before the like click; the id 12 saved later
        // matches its id query.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        detail.findViewById(R.id.common_like).performClick();
        Device.waitUntil("the favourite", () -> saved("specialHouseId").equals("12"));
        // The server's room row counts the new follower.
        assertEquals(1, server.data.find("specialRooms", "id", "12").getIntValue("attentionCount"));
    }

    @Test
    public void phoneLinksDialAndOtherLinksOpenANewDetail() {
        SpecialHouseDetailActivity detail = open(server.url() + "merse/newHouseDetail/1", true);
        WebView web = detail.findViewById(R.id.my_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:059255500001");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // A tel: link starts the dialer with the same URI.
        assertEquals("tel:059255500001", dial.getDataString());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "merse/newHouseDetail/3");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SpecialHouseDetailActivity.class.getName(), next.getComponent().getClassName());
        // Another new-house link opens a further detail screen that keeps isNewHouse true.
        assertTrue(next.getBooleanExtra("isNewHouse", false));

        // a mail address goes to a mail app: no dialer takes mailto:
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:sales@example.com");
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:sales@example.com", mail.getDataString());
    }

    @Test
    public void theHouseAndRoomPagesHoldTheirDataAndTheirLinksOpen() {
        SpecialHouseDetailActivity detail = open(server.url() + "merse/newHouseDetail/2", true);
        WebView web = detail.findViewById(R.id.my_webview);
        String html = Device.page(web);
        // The page holds the seeded house name, price and room number. The html goes into the
        // failure message.
        assertTrue(html, html.contains("海湾公馆") && html.contains("28000") && html.contains("3-0801"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Device.link(html, "tel:"));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone link taken from the page dials the seeded number.
        assertEquals("tel:0592-5550002", dial.getDataString());

        String roomLink = Device.link(html, "merse/specialRoomDetail");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, roomLink);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(roomLink, next.getStringExtra("URI"));
        // The Intent from the room link builds the room screen. Its page shows the room's own
        // price with the same room number and phone.
        SpecialHouseDetailActivity room = Robolectric.buildActivity(SpecialHouseDetailActivity.class, next).setup().get();
        html = Device.page(room.findViewById(R.id.my_webview));
        assertTrue(html, html.contains("3-0801") && html.contains("26000") && html.contains("tel:0592-5550002"));
    }

    @Test
    public void aNewHousePageAfterARoomSavesOnlyTheNewHouseFavourite() {
        String url = server.url() + "merse/specialRoomDetail/?id=12";
        SpecialHouseDetailActivity detail = open(url, false);
        WebView web = detail.findViewById(R.id.my_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        detail.findViewById(R.id.common_like).performClick();
        Device.waitUntil("the favourite", () -> saved("specialHouseId").equals("12"));

        // Reporting a new-house page afterwards makes the like click save id 2 under newHouseId,
        // leaving the room's 12 in place.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "newhouse/detail/2");
        detail.findViewById(R.id.common_like).performClick();
        Device.idle();
        assertEquals("2", saved("newHouseId"));
        assertEquals("12", saved("specialHouseId"));
    }
}
