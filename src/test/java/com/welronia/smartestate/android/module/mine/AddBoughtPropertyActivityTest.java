/*
 * Tests adding, editing and deleting a bought property through AddBoughtPropertyActivity. The
 * open() helper builds the screen with isEdit and an optional property, then idles so the
 * explanation dialog fragment, tagged BOUGHT_PROPERTY_DIALOG, can be looked up. Adding goes
 * through the community search, the building number picker, the room counts and the area, and the
 * saved record is read back as the newest NEWHOUSE property. Editing picks a door whose area comes
 * from the server, changes it, saves it and then deletes the record.
 */
package com.welronia.smartestate.android.module.mine;

import static com.welronia.smartestate.android.module.home.PublishingSteps.text;
import static com.welronia.smartestate.android.module.home.PublishingSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.module.home.PublishingSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Device;

/** A bought property: added with its explanation on first open, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddBoughtPropertyActivityTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
        PublishingSteps.logIn();
    }

    /** As AddBoughtPropertyActivity.start(activity, isEdit, property) starts it. */
    private AddBoughtPropertyActivity open(boolean isEdit, MyPropertyBean.Val property) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBoughtPropertyActivity.class)
                .putExtra("isEdit", isEdit).putExtra("property_item", property);
        AddBoughtPropertyActivity screen = Robolectric.buildActivity(AddBoughtPropertyActivity.class, PublishingSteps.parcelled(intent)).setup().get();
        // Idle lets the dialog fragment be committed, so explanation() can find it by its tag.
        Device.idle();
        return screen;
    }

    private static DialogFragment explanation(AddBoughtPropertyActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BOUGHT_PROPERTY_DIALOG");
    }

    @Test
    public void addsAPropertyWhoseDoorFillsItsAreaAndRooms() {
        AddBoughtPropertyActivity screen = open(false, null);
        // The explanation is confirmed before typing, since it is shown on this first open in add
        // mode.
        explanation(screen).getDialog().findViewById(R.id.dialog_bought_property_ok).performClick();
        PublishingSteps.quietSecond();
        type(screen, R.id.add_property_community_name_et, "南湖");
        PublishingSteps.tapRow(screen.findViewById(R.id.add_property_search_area_recycler), "南湖花园");
        screen.findViewById(R.id.add_property_building_no_tv).performClick();
        PublishingSteps.pickBuildingNo(screen, "1栋(号)", "1单元", "2楼", "201");
        // The picker's four choices combine into one label: building, unit, then door with a room
        // suffix.
        assertEquals("1栋1单元201室", text(screen, R.id.add_property_building_no_tv));
        // The three counts go to the model field; the first of them, 3, is saved as the bedroom
        // count.
        PublishingSteps.count(screen.findViewById(R.id.add_property_model_tv), 3, 2, 1);
        type(screen, R.id.add_property_area_et, "110");
        screen.findViewById(R.id.add_property_submit_btn).performClick();
        Device.waitUntil("the save", screen::isFinishing);

        MyPropertyBean.Val added = PublishingSteps.newest("NEWHOUSE");
        // The saved record holds the chosen community and its id, the building, unit and door from
        // the picker, the typed area of 110, and 3 bedrooms.
        assertEquals("南湖花园 301 1/1/201 110 3", added.buildingName + " " + added.buildingId + " " + added.buildingNo + "/"
                + added.unit + "/" + added.doorNo + " " + added.houseArea + " " + added.bedroom);
        // A second add-mode open shows no explanation, so it appears only on the first open.
        assertNull(explanation(open(false, null)));
    }

    @Test
    public void editsThenDeletesAProperty() {
        AddBoughtPropertyActivity screen = open(true, PublishingSteps.newest("NEWHOUSE"));
        assertNotNull(explanation(screen));
        assertEquals("1栋1单元101室", text(screen, R.id.add_property_building_no_tv));
        type(screen, R.id.add_property_area_et, "50");
        screen.findViewById(R.id.add_property_building_no_tv).performClick();
        PublishingSteps.pickBuildingNo(screen, "1栋(号)", "1单元", "1楼", "101");
        // Picking a door replaces the typed 50 with the door's area from the server, 89.5. The
        // test waits for that answer so it cannot overwrite the 90 typed next.
        Device.waitUntil("the door's facts", () -> "89.5".equals(text(screen, R.id.add_property_area_et)));
        type(screen, R.id.add_property_area_et, "90");
        screen.findViewById(R.id.add_property_submit_btn).performClick();
        Device.waitUntil("the save", screen::isFinishing);
        assertEquals("90", PublishingSteps.newest("NEWHOUSE").houseArea);

        AddBoughtPropertyActivity again = open(true, PublishingSteps.newest("NEWHOUSE"));
        // The title bar's right button deletes the property being edited, and the screen finishes
        // once the deletion is done.
        again.findViewById(R.id.layout_titlebar_base_right).performClick();
        Device.waitUntil("the deletion", again::isFinishing);
        // The first page of up to 10 NEWHOUSE properties comes back empty, so the edited record
        // was the only one.
        assertTrue(Answer.of(ApiClient.getInstance().getMyProperties("1", "10", "NEWHOUSE")).ok().val.isEmpty());
    }
}
