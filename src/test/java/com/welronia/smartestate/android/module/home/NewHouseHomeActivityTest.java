/*
 * Checks the new-house home against the stub server. The test starts the screen and waits for a
 * project name, a presale licence, a price line and the banner's image request. It then taps a
 * tile, a recommended row, a presale cell and the see-all link, and after each tap checks which
 * screen was started or which extra was passed. Every tap is followed at once by reading its
 * intent, because each read takes that intent off Robolectric's record.
 */
package com.welronia.smartestate.android.module.home;

import static com.welronia.smartestate.android.module.home.HomeScreens.start;
import static com.welronia.smartestate.android.module.home.HomeScreens.tap;
import static com.welronia.smartestate.android.module.home.HomeScreens.tapRow;
import static com.welronia.smartestate.android.module.home.HomeScreens.texts;
import static com.welronia.smartestate.android.module.home.HomeScreens.waitFor;
import static com.welronia.smartestate.android.module.home.HomeScreens.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welronia.smartestate.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.Device;
import stubserver.StubServer;

/** The new-house home: banner, tiles, recommended and hot projects, latest presales. */
@RunWith(RobolectricTestRunner.class)
public class NewHouseHomeActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        // The server is fetched after Device.reset, so the field holds the server in place after
        // the reset.
        Device.reset();
        server = Device.server();
    }

    @After
    public void tearDown() {
        // Lets answers still arriving land here rather than in the next test.
        HomeScreens.settle();
    }

    @Test
    public void showsTheCitysProjectsAndOpensTilesListsAndPresales() {
        NewHouseHomeActivity home = start(NewHouseHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewHouseHomeActivity.class));
        waitFor(home, "江城府");
        waitFor(home, "长房预字2023第015号");
        waitFor(home, "楼盘均价：11500元/㎡");
        // The banner counts as loaded only once its GET is in the server log, written as method,
        // path, then the parameters.
        Device.waitUntil("the new-house banner", () -> server.log.contains("GET img/banner_new1.png {}"));
        assertTrue(texts(home).containsAll(Arrays.asList("全部楼盘", "在售楼盘", "最新开盘", "看房团", "推荐楼盘", "城南雅苑", "楼盘均价：11500元/㎡")));
        RecyclerView presales = (RecyclerView) home.findViewById(R.id.rv_latest_presale);
        // A second cell with a width and the same top as the first shows two columns side by side,
        // not a single vertical list.
        assertTrue(presales.getChildAt(1).getWidth() > 0);
        assertEquals(presales.getChildAt(0).getTop(), presales.getChildAt(1).getTop());

        tap(home, "在售楼盘");
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(AllNewHouseActivity.class.getName(), all.getComponent().getClassName());
        // The tapped tile opens AllNewHouseActivity in its latestOffer mode, given through the
        // TYPE extra.
        assertEquals("latestOffer", all.getStringExtra("TYPE"));
        tapRow(home, "江城府");
        // The recommended row opens the web detail page of project 203, whose URL is read from the
        // started intent.
        assertEquals("/newHouse/detail/203", webUrl(home));
        tapRow(home, "长房预字2023第015号");
        Intent form = shadowOf(home).getNextStartedActivity();
        // The presale cell passes 202 as the id extra of the presale form.
        assertEquals("202", form.getStringExtra(ListingFormMultiPreSaleActivity.EXTRA_BUILDING_ID_OR_PROJECT_ID));
        tap(home, "查看全部");
        assertEquals(PreSaleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
