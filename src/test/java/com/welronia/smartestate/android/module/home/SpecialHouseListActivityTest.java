/*
 * Tests the special-offer list against the stub server: the count toast, filters narrowing the
 * offers, a row opening its web page, and a second page loading at the list's end. Each test
 * resets the stub device and server, starts the screen through HomeScreens with an empty building
 * name, and settles afterwards.
 */
package com.welronia.smartestate.android.module.home;

import static com.welronia.smartestate.android.module.home.HomeScreens.filter;
import static com.welronia.smartestate.android.module.home.HomeScreens.tap;
import static com.welronia.smartestate.android.module.home.HomeScreens.tapRow;
import static com.welronia.smartestate.android.module.home.HomeScreens.texts;
import static com.welronia.smartestate.android.module.home.HomeScreens.waitFor;
import static com.welronia.smartestate.android.module.home.HomeScreens.webUrl;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

/** Special-offer houses: four filters, paging, a row's page. */
@RunWith(RobolectricTestRunner.class)
public class SpecialHouseListActivityTest {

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

    private SpecialHouseListActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialHouseListActivity.class);
        // The key must match the one the screen reads; an empty name is what both tests start
        // with.
        intent.putExtra("BUILDING_NAME", "");
        return HomeScreens.start(SpecialHouseListActivity.class, intent);
    }

    @Test
    public void filtersNarrowTheOffersAndARowOpensItsPage() {
        SpecialHouseListActivity list = start();
        waitFor(list, "1-2-302");
        // The stub data holds two offers, so the toast counts 2.
        assertEquals("总共找到2套房源", ShadowToast.getTextOfLatestToast());
        filter(list, "户型", "三室");
        Device.waitUntil("one offer", () -> !texts(list).contains("1-2-302"));
        filter(list, "特色", "一口价");
        Device.waitUntil("no offer", () -> !texts(list).contains("3-1-1201"));
        // The feature filter's title now reads 一口价, and choosing 限时特价 there replaces that choice,
        // so 3-1-1201 returns.
        filter(list, "一口价", "限时特价");
        waitFor(list, "3-1-1201");
        tapRow(list, "3-1-1201");
        assertEquals("/specialHouse/detail/601", webUrl(list));
    }

    @Test
    public void theNextPageComesAtTheEndOfTheList() {
        // Fourteen offers added to the stub's two make 16, one more than the first page of 15
        // holds.
        for (int i = 1; i <= 14; i++) {
            JSONObject offer = new JSONObject();
            offer.put("id", 6100 + i);
            offer.put("buildingName", "特价楼盘");
            offer.put("room_name", "9-9-" + i);
            server.data.insert("special_houses", offer);
        }
        SpecialHouseListActivity list = start();
        waitFor(list, "1-2-302");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.special_house_recycler);
        // 15 offers plus one footer cell give 16 items.
        assertEquals(15 + 1, rows.getAdapter().getItemCount());
        // Scrolling to the footer at position 15 loads page two: 16 offers plus the footer make
        // 17.
        rows.scrollToPosition(15);
        Device.waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 16 + 1);
        rows.scrollToPosition(16);
        // 9-9-14 is the offer that comes on page two.
        waitFor(list, "9-9-14");
    }
}
