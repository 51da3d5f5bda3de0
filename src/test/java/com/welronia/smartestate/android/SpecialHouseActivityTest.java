/*
 * Checks that the special-room list screen loads its web page for the current city. It then checks
 * that the page reloads with the filter sheet's choices added as query parameters. Finally it
 * checks that those choices survive a home-page refresh event posted after the city changed. The
 * filter sheet runs as its own activity, and the test hands its result back by hand.
 */
package com.welronia.smartestate.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.welronia.smartestate.android.activity.comments.FilterAndSortActivity;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.event.NeedRefreshWebViewEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import de.greenrobot.event.EventBus;
import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpecialHouseActivityTest {

    /**
     * Stub server whose url() prefixes every expected page address.
     */
    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
    }

    @Test
    public void theListReloadsWithTheFilterSheetsChoicesAndForTheHomePage() {
        // With no filters chosen, the first load carries only the city parameter.
        SpecialHouseActivity list = Robolectric.buildActivity(SpecialHouseActivity.class).setup().get();
        WebView web = list.findViewById(R.id.my_webview);
        assertEquals(server.url() + "app/specialroomList/index?city=350200", shadowOf(web).getLastLoadedUrl());

        // The click starts the filter sheet for a result, which getNextStartedActivityForResult
        // reads back as the request intent.
        list.findViewById(R.id.choose_layout).performClick();
        ShadowActivity.IntentForResult sheet = shadowOf(list).getNextStartedActivityForResult();
        FilterAndSortActivity filter = Robolectric.buildActivity(FilterAndSortActivity.class, sheet.intent).setup().get();
        filter.findViewById(R.id.room1).performClick();
        filter.findViewById(R.id.price5).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        // Delivers the sheet's result code and intent to the list through the original request,
        // which is the step the framework performs when the sheet finishes.
        shadowOf(list).receiveResult(sheet.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertEquals(server.url() + "app/specialroomList/index?city=350200&roomNum=SPECIAL_ROOM_ONE&priceLow=10000",
                shadowOf(web).getLastLoadedUrl());

        // Setting the shared city field loads nothing by itself; only the posted event reloads.
        // The expected address shows the city replaced while roomNum and priceLow stay.
        HouseApplication.mCurrentCityArea = "350100";
        EventBus.getDefault().post(new NeedRefreshWebViewEvent(true, NeedRefreshWebViewEvent.PAGE_HOME));
        assertEquals(server.url() + "app/specialroomList/index?city=350100&roomNum=SPECIAL_ROOM_ONE&priceLow=10000",
                shadowOf(web).getLastLoadedUrl());
    }
}
