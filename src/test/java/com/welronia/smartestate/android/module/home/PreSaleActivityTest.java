/*
 * Checks PreSaleActivity, ListingFormMultiPreSaleActivity and PreSaleInfoDialog against the
 * StubServer, using HomeScreens helpers that find views by the text they show. form builds the
 * intent of the form screen from an id and a type, given as 0 or 1 in the tests. setUp resets
 * Device and keeps the server so its request log can be read. tearDown waits for answers still on
 * their way, so none of them reaches the next test.
 */
package com.welronia.smartestate.android.module.home;

import static com.welronia.smartestate.android.module.home.HomeScreens.closeBeforeItsAnswer;
import static com.welronia.smartestate.android.module.home.HomeScreens.start;
import static com.welronia.smartestate.android.module.home.HomeScreens.tap;
import static com.welronia.smartestate.android.module.home.HomeScreens.tapRow;
import static com.welronia.smartestate.android.module.home.HomeScreens.texts;
import static com.welronia.smartestate.android.module.home.HomeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

/** Presales: the list, a project's buildings by licence (normal and presale mode), a licence's details. */
@RunWith(RobolectricTestRunner.class)
public class PreSaleActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
    }

    @After
    public void tearDown() {
        // settle passes once no request has reached the server for 0.3 s.
        HomeScreens.settle();
    }

    private static Intent form(String id, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingFormMultiPreSaleActivity.class);
        intent.putExtra(ListingFormMultiPreSaleActivity.EXTRA_BUILDING_ID_OR_PROJECT_ID, id);
        intent.putExtra(ListingFormMultiPreSaleActivity.EXTRA_TYPE, type);
        return intent;
    }

    @Test
    public void presalesShowInTwoColumnsAndOpenTheirProjectsBuildings() {
        PreSaleActivity list = start(PreSaleActivity.class, new Intent(RuntimeEnvironment.getApplication(), PreSaleActivity.class));
        waitFor(list, "长房预字2023第001号");
        RecyclerView cells = (RecyclerView) list.findViewById(R.id.rv_pre_sale);
        assertTrue(cells.getChildAt(1).getWidth() > 0);
        // A second cell with a width, on the same top as the first, means the list shows two
        // columns.
        assertEquals(cells.getChildAt(0).getTop(), cells.getChildAt(1).getTop());
        tapRow(list, "长房预字2023第001号");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("201", next.getStringExtra(ListingFormMultiPreSaleActivity.EXTRA_BUILDING_ID_OR_PROJECT_ID));
        // Tapping a presale passes its project id, 201, with TYPE_NORMAL; the default -1 tells a
        // missing type apart.
        assertEquals(ListingFormMultiPreSaleActivity.TYPE_NORMAL, next.getIntExtra(ListingFormMultiPreSaleActivity.EXTRA_TYPE, -1));
    }

    @Test
    public void startedWithANameListsThatProjectsPresales() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreSaleActivity.class);
        // The name 城南 narrows the list, so 城南雅苑 shows and 湖畔新城 does not.
        intent.putExtra("building_name", "城南");
        PreSaleActivity list = start(PreSaleActivity.class, intent);
        waitFor(list, "城南雅苑");
        assertFalse(texts(list).contains("湖畔新城"));
    }

    @Test
    public void aProjectsBuildingsByLicenceWithConsultantDetailsAndBuildingPages() {
        ListingFormMultiPreSaleActivity form = start(ListingFormMultiPreSaleActivity.class, form("201", 0));
        // Waits for the consultant and for the licence number before reading all the texts at
        // once.
        waitFor(form, "王顾问");
        waitFor(form, "长房预字2023第001号");
        // A building without units is listed too, as 共0套， and 可售0套.
        assertTrue(texts(form).containsAll(Arrays.asList("湖畔新城", "1栋", "共3套，", "可售2套", "2栋", "共0套，", "可售0套")));
        // The log entries show the banner and consultant pictures fetched from the same server.
        Device.waitUntil("the pictures from this machine", () -> server.log.contains("GET img/banner_project201.png {}")
                && server.log.contains("GET img/consultant1.png {}"));
        tap(form, "电话咨询");
        Intent call = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The consultant button starts ACTION_CALL with a tel: URI, not a dialer view.
        assertEquals("tel:0431-80000001", call.getDataString());

        tap(form, "查看详情");
        // The dialog is found by PreSaleInfoDialog.TAG in the form's fragment manager; its licence
        // details load after it shows.
        DialogFragment details = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(PreSaleInfoDialog.TAG);
        View dialog = details.getDialog().getWindow().getDecorView();
        Device.waitUntil("the licence", () -> Device.texts(dialog).contains("湖畔置业有限公司"));
        assertTrue(Device.texts(dialog).containsAll(Arrays.asList("湖畔新城一期", "朝阳区南湖大路1号", "长房预字2023第001号",
                "2023-04-20", "52000㎡", "420套", "1-3栋", "暂无")));

        tapRow(form, "1栋");
        Intent building = shadowOf(form).getNextStartedActivity();
        assertEquals(BuildingDetailsActivity.class.getName(), building.getComponent().getClassName());
        // The building id travels as a long extra, and the default 0 tells a missing extra apart.
        assertEquals(801, building.getLongExtra("project_building_id", 0));
    }

    @Test
    public void presaleModeListsTheLicencesBuildingsWithTheProjectsConsultant() {
        ListingFormMultiPreSaleActivity form = start(ListingFormMultiPreSaleActivity.class, form("701", 1));
        waitFor(form, "王顾问");
        waitFor(form, "2栋");
        // The banner becomes visible only once the project's data have come, even in presale mode.
        Device.waitUntil("the project's banner", () -> form.findViewById(R.id.form_banner).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLicenceDialogClosedBeforeItsDetailsArriveLetsThemGo() throws Exception {
        PreSaleActivity host = start(PreSaleActivity.class, new Intent(RuntimeEnvironment.getApplication(), PreSaleActivity.class));
        PreSaleInfoDialog dialog = new PreSaleInfoDialog();
        dialog.setBuildingId("701");
        // closeBeforeItsAnswer shows the dialog on a PreSaleActivity, dismisses it at once and
        // collects RxJava errors until the answer has been read; an empty list means none was
        // thrown.
        assertEquals("[]", closeBeforeItsAnswer(host, dialog, PreSaleInfoDialog.TAG).toString());
    }
}
