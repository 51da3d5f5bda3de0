/*
 * Drives RentAndSecondHouseListActivity under Robolectric against the stub server, as the
 * second-hand list (list_type 0) and as the rental list (list_type 1). Each test starts from
 * Device.reset and that reset's server. It opens the activity through HomeScreens with an intent
 * from list and waits for a known row. Then it checks toasts, the server's request log, what each
 * filter leaves in the list and the web page a tap opens. tearDown lets HomeScreens settle pending
 * work so it does not run into the next test.
 */
package com.welronia.smartestate.android.module.home;

import static com.welronia.smartestate.android.module.home.HomeScreens.filter;
import static com.welronia.smartestate.android.module.home.HomeScreens.tap;
import static com.welronia.smartestate.android.module.home.HomeScreens.tapRow;
import static com.welronia.smartestate.android.module.home.HomeScreens.texts;
import static com.welronia.smartestate.android.module.home.HomeScreens.waitFor;
import static com.welronia.smartestate.android.module.home.HomeScreens.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.SmartSearchBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Device;
import stubserver.StubServer;

/** The second-hand and rental lists: banner, filters, smart-search presets, paging. */
@RunWith(RobolectricTestRunner.class)
public class RentAndSecondHouseListActivityTest {

    /**
     * Taken after Device.reset in setUp, so each test reads the log and data of the server that
     * reset prepared.
     */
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

    /**
     * list_type 0 opens the second-hand list and 1 the rental list, as the search-page types the
     * tests expect show.
     */
    private static Intent list(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RentAndSecondHouseListActivity.class);
        intent.putExtra("list_type", type);
        return intent;
    }

    @Test
    public void secondHandHousesFilterAndOpenTheirPages() {
        Intent intent = list(0);
        intent.putExtra("building_name", "");
        RentAndSecondHouseListActivity second = HomeScreens.start(RentAndSecondHouseListActivity.class, intent);
        waitFor(second, "南湖新村小两室");
        // The seeded data holds three second-hand houses, counted in a toast once the first page
        // arrives.
        assertEquals("总共找到3套房源", ShadowToast.getTextOfLatestToast());
        // The banner picture is fetched from the stub server, so its GET line appears in the
        // request log.
        Device.waitUntil("the banner", () -> server.log.contains("GET img/banner_second1.png {}"));

        filter(second, "区域", "地铁", "地铁1号线");
        Device.waitUntil("one house", () -> !texts(second).contains("南湖新村小两室"));
        tapRow(second, "广场旁三室");
        // A row's tap opens the detail web page with the house id, here 402, in its path.
        assertEquals("/secondHandHouse/detail/402", webUrl(second));
        // A price cap below the remaining house empties the list and brings the no-match toast.
        filter(second, "单价", "80万以下");
        Device.waitUntil("no house", () -> !texts(second).contains("广场旁三室"));
        assertEquals("没有找到符合筛选条件的房源", ShadowToast.getTextOfLatestToast());

        tap(second, "请输入小区名称");
        // The search box opens the search page for the city code in the path, with the second-hand
        // list's history type.
        assertEquals(server.url() + "search/0431?type=secondHouse_history", webUrl(second));
    }

    @Test
    public void theNextPageOfSecondHandHousesComesAtTheEnd() {
        // Eight more online houses, ids 4101 to 4108, join the three seeded ones: eleven in all,
        // one more than the first page's ten rows.
        for (int i = 1; i <= 8; i++) {
            JSONObject house = new JSONObject();
            house.put("id", 4100 + i);
            house.put("status", "ONLINE");
            house.put("houseName", "老房" + i);
            house.put("cantonName", "朝阳区");
            house.put("estateName", "旧小区");
            house.put("salePrice", "50");
            house.put("createTime", "2020-01-0" + i);
            server.data.insert("second_houses", house);
        }
        RentAndSecondHouseListActivity second = HomeScreens.start(RentAndSecondHouseListActivity.class, list(0));
        waitFor(second, "南湖新村小两室");
        RecyclerView rows = (RecyclerView) second.findViewById(R.id.rent_house_recycler_view);
        // The first page binds ten rows, and the adapter counts one item beyond them.
        assertEquals(10 + 1, rows.getAdapter().getItemCount());
        // Scrolling onto that extra item at position 10 asks for the next page, which adds the
        // eleventh house: 11 rows plus 1.
        rows.scrollToPosition(10);
        Device.waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 11 + 1);
        rows.scrollToPosition(11);
        // Scrolling to the end binds the new row, so 老房1 from the second page turns up among the
        // texts.
        waitFor(second, "老房1");
    }

    @Test
    public void theRentalSearchOpensTheRentalSearchPage() {
        RentAndSecondHouseListActivity rent = HomeScreens.start(RentAndSecondHouseListActivity.class, list(1));
        waitFor(rent, "广场合租次卧");
        tap(rent, "请输入小区名称");
        assertEquals(server.url() + "search/0431?type=rentHouse_history", webUrl(rent));
    }

    @Test
    public void aSmartSearchPresetsTheRentalFilters() {
        // Each filter id goes with the label its tab shows (the _t field); searchType marks the
        // preset as a rental search.
        SmartSearchBean search = new SmartSearchBean();
        search.unitPriceId = "rp1";
        search.unitPriceId_t = "1500元以下";
        search.layoutId = "rt2";
        search.layoutId_t = "二室";
        search.cantonId = "c2";
        search.cantonId_t = "南关区";
        search.searchType = "rentHouse";
        Intent intent = list(1);
        intent.putExtra("smart_search", search);
        RentAndSecondHouseListActivity rent = HomeScreens.start(RentAndSecondHouseListActivity.class, intent);
        waitFor(rent, "广场合租次卧");
        // Only one rental matches all three preset filters together.
        assertEquals("总共找到1套房源", ShadowToast.getTextOfLatestToast());
        // the row shows the rental's orientation, mode and fitment by name
        assertTrue(texts(rent).containsAll(Arrays.asList("智能找房", "1500元以下", "二室", "租赁方式", "南关区",
                "2室1厅/20㎡/北/南关区/人民广场小区", "合租", "简装")));
        // While a smart-search preset is applied, the banner is hidden.
        assertEquals(View.GONE, rent.findViewById(R.id.rent_house_page_banner).getVisibility());

        // Whole rent excludes the shared room, so the list empties.
        filter(rent, "租赁方式", "整租");
        Device.waitUntil("no house", () -> !texts(rent).contains("广场合租次卧"));
        // The tab now carries its chosen label 整租; choosing 不限 there lifts the rent-mode filter
        // and the shared room comes back.
        filter(rent, "整租", "不限");
        waitFor(rent, "广场合租次卧");
        tapRow(rent, "广场合租次卧");
        assertEquals("/rentHouse/detail/502", webUrl(rent));
    }
}
