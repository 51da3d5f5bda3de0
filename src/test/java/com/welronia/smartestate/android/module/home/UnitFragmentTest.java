/*
 * Walks a presale building's room views under Robolectric against the stub server. The flow goes
 * from the multi-presale listing form to a building's unit and floor grid, then into a room's
 * details. The first test follows each started activity with HomeScreens.follow. The other two
 * host HouseInfoDialog directly in a bare BuildingDetailsActivity, setting a room id before
 * showing it. setUp resets the device and takes its server; tearDown lets HomeScreens settle.
 */
package com.welronia.smartestate.android.module.home;

import static com.welronia.smartestate.android.module.home.HomeScreens.closeBeforeItsAnswer;
import static com.welronia.smartestate.android.module.home.HomeScreens.follow;
import static com.welronia.smartestate.android.module.home.HomeScreens.start;
import static com.welronia.smartestate.android.module.home.HomeScreens.tap;
import static com.welronia.smartestate.android.module.home.HomeScreens.tapRow;
import static com.welronia.smartestate.android.module.home.HomeScreens.texts;
import static com.welronia.smartestate.android.module.home.HomeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

/** A building's units as room grids by floor; a saleable room's details with its picture and consultant. */
@RunWith(RobolectricTestRunner.class)
public class UnitFragmentTest {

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

    @Test
    public void aUnitsFloorsShowTheirRoomsAndASaleableRoomOpensItsDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingFormMultiPreSaleActivity.class);
        // 201 is the building-or-project id the form loads its buildings for.
        intent.putExtra(ListingFormMultiPreSaleActivity.EXTRA_BUILDING_ID_OR_PROJECT_ID, "201");
        ListingFormMultiPreSaleActivity form = start(ListingFormMultiPreSaleActivity.class, intent);
        waitFor(form, "1栋");
        tapRow(form, "1栋");
        // The tap starts BuildingDetailsActivity, and follow opens that started activity so its
        // grid can be read.
        BuildingDetailsActivity building = follow(form, BuildingDetailsActivity.class);
        waitFor(building, "2层");
        // The grid shows both units, the floor labels and room numbers of more than one floor.
        assertTrue(texts(building).containsAll(Arrays.asList("1单元", "2单元", "1层", "101", "102", "201")));

        // Room 102 is not saleable, so its tap only toasts and opens nothing.
        tapRow(building, "102");
        assertEquals("可售状态才可以查看", ShadowToast.getTextOfLatestToast());
        tapRow(building, "101");
        // A saleable room opens HouseInfoDialog2 with the room's details, picture and consultant.
        HouseInfoDialog2 room = follow(building, HouseInfoDialog2.class);
        waitFor(room, "王顾问");
        // The title joins the building name, its 栋 suffix, the unit and the room number.
        waitFor(room, "1栋(栋)1单元101");
        assertTrue(texts(room).containsAll(Arrays.asList("三室两厅", "可售", "未查封", "钢混", "11500元/㎡", "98.2㎡",
                "118.5㎡", "20.3㎡", "封闭", "6.5㎡", "住宅", "2.9", "未抵押")));
        // The room's picture URL points at the stub server, so the request log records its
        // download.
        Device.waitUntil("the room's picture from this machine", () -> server.log.contains("GET img/room851.png {}"));
        tap(room, "电话咨询");
        // The consultant's phone number becomes the tel: URI of the started dial intent.
        assertEquals("tel:0431-80000001", shadowOf(room).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRoomDialogShowsARoomsDetails() {
        BuildingDetailsActivity host = start(BuildingDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuildingDetailsActivity.class));
        HouseInfoDialog dialog = new HouseInfoDialog();
        // Room id and building name are set before show; the name prefixes the room number, giving
        // A1栋302 for room 854.
        dialog.setRoomId(854);
        dialog.setBuildingName("A1栋");
        dialog.show(host.getSupportFragmentManager(), HouseInfoDialog.TAG);
        // Runs the pending fragment transaction so getDialog returns the shown dialog.
        Device.idle();
        View shown = dialog.getDialog().getWindow().getDecorView();
        Device.waitUntil("the room", () -> Device.texts(shown).contains("A1栋302"));
        // Fields the room has no value for show as -- or 暂无.
        assertTrue(Device.texts(shown).containsAll(Arrays.asList("两室一厅", "查封", "已查封", "砖混", "8200元/㎡", "70.0㎡", "--", "暂无")));
    }

    @Test
    public void aRoomDialogClosedBeforeItsDetailsArriveLetsThemGo() throws Exception {
        BuildingDetailsActivity host = start(BuildingDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuildingDetailsActivity.class));
        HouseInfoDialog dialog = new HouseInfoDialog();
        dialog.setRoomId(854);
        // No building name is set here; the helper shows the dialog and closes it before the
        // server answers for room 854, and its result must print as an empty list.
        assertEquals("[]", closeBeforeItsAnswer(host, dialog, HouseInfoDialog.TAG).toString());
    }
}
