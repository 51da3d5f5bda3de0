/*
 * Drives AllNewHouseActivity through the HomeScreens helpers against the stub server. The server's
 * new_houses table holds three projects unless a test adds twenty more. The first test narrows the
 * list with the region and unit-price filters, reads the toast that reports each result, then
 * opens a row's detail page and the search page. The other two tests page through 23 projects,
 * once normally and once with the second page failing and then loading on retry. tearDown calls
 * HomeScreens.settle after each test.
 */
package com.welronia.smartestate.android.module.home;

import static com.welronia.smartestate.android.module.home.HomeScreens.filter;
import static com.welronia.smartestate.android.module.home.HomeScreens.start;
import static com.welronia.smartestate.android.module.home.HomeScreens.tap;
import static com.welronia.smartestate.android.module.home.HomeScreens.tapRow;
import static com.welronia.smartestate.android.module.home.HomeScreens.texts;
import static com.welronia.smartestate.android.module.home.HomeScreens.waitFor;
import static com.welronia.smartestate.android.module.home.HomeScreens.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.common.retrofit.client.RetrofitClient;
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

/** All new houses: filters, search, paging, a row's detail page. */
@RunWith(RobolectricTestRunner.class)
public class AllNewHouseActivityTest {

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

    private AllNewHouseActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllNewHouseActivity.class);
        intent.putExtra("TYPE", "");
        return HomeScreens.start(AllNewHouseActivity.class, intent);
    }

    @Test
    public void regionAndPriceFiltersNarrowTheListAndARowOpensItsPage() {
        AllNewHouseActivity list = start();
        waitFor(list, "城南雅苑");
        // The count toast reports 3 projects before any filter is applied.
        assertEquals("总共找到3个楼盘", ShadowToast.getTextOfLatestToast());

        // The first text after the activity is the label the filter tab shows now, followed by the
        // choices to tap. After a price is picked, that tab reads 8000元以下, which is why the later
        // filter call starts from that label.
        filter(list, "区域", "区域", "朝阳区");
        waitFor(list, "朝阳区");
        Device.waitUntil("one project", () -> !texts(list).contains("城南雅苑"));
        assertTrue(texts(list).contains("湖畔新城"));
        filter(list, "单价", "8000元以下");
        Device.waitUntil("no project", () -> !texts(list).contains("湖畔新城"));
        // With both filters set no project is left, and the toast says so instead of giving a
        // count.
        assertEquals("没有找到符合筛选条件的楼盘", ShadowToast.getTextOfLatestToast());
        filter(list, "8000元以下", "8000-12000元");
        waitFor(list, "湖畔新城");
        tapRow(list, "湖畔新城");
        assertEquals("/newHouse/detail/201", webUrl(list));

        tap(list, "请输入楼盘名称");
        // Search opens a full server URL with the city code 0431 and a type query, while a row
        // opens a relative detail path.
        assertEquals(server.url() + "search/0431?type=newHouse_history", webUrl(list));
    }

    @Test
    public void theNextPageComesAtTheEndOfTheList() {
        addTwentyProjects();
        AllNewHouseActivity list = start();
        waitFor(list, "城南雅苑");
        // The 20 added projects plus the 3 stub projects make 23.
        assertEquals("总共找到23个楼盘", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.new_house_recycler);
        // A page holds 20 rows, and the adapter counts one item more than the rows loaded.
        assertEquals(20 + 1, rows.getAdapter().getItemCount());
        // Scrolling to position 20, the extra item at the end, asks for the next page.
        rows.scrollToPosition(20);
        Device.waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 23 + 1);
        rows.scrollToPosition(23);
        waitFor(list, "新楼盘20");
        assertFalse(texts(list).contains("湖畔新城"));
    }

    @Test
    public void aNextPageThatFailedComesOnRetry() {
        addTwentyProjects();
        AllNewHouseActivity list = start();
        waitFor(list, "城南雅苑");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.new_house_recycler);
        // the connection is lost while the second page loads
        RetrofitClient.getInstance().setBaseUrl("http://127.0.0.1:9/");
        rows.scrollToPosition(20);
        waitFor(list, "加载失败，点击重试");
        RetrofitClient.getInstance().setBaseUrl(server.url());
        tap(list, "加载失败，点击重试");
        Device.waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 23 + 1);
        rows.scrollToPosition(23);
        waitFor(list, "新楼盘20");
    }

    private void addTwentyProjects() {
        for (int i = 1; i <= 20; i++) {
            JSONObject project = new JSONObject();
            // The ids run from 901 to 920 and the names from 新楼盘1 to 新楼盘20, all in city 0431; the
            // paging tests wait for 新楼盘20 once the second page has loaded.
            project.put("id", 900 + i);
            project.put("name", "新楼盘" + i);
            project.put("cityCode", "0431");
            server.data.insert("new_houses", project);
        }
    }
}
