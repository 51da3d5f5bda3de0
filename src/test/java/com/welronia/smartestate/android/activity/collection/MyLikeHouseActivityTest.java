/*
 * Checks the liked-rooms screen. It lists saved special-room ids in one list, each building row
 * followed by its rooms. A building row opens the building's detail and a room row opens the
 * room's. In edit mode, ticks pass between a building and its rooms as traced in the test, and
 * delete removes the ticked rooms' ids from the saved string and reloads. rows() renders the list
 * as text, with "+" marking ticked rows, so each state is compared in one assertion. The h900dp
 * qualifier makes the screen tall enough for all five rows to be laid out as children.
 */
package com.welronia.smartestate.android.activity.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welronia.smartestate.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class MyLikeHouseActivityTest {

    private StubServer server;
    private SharedPreferences saved;
    private MyLikeHouseActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        saved = RuntimeEnvironment.getApplication().getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
        // Three rooms in two buildings give two building rows and three room rows, five in all.
        saved.edit().putString("specialHouseId", "12,13,11").commit();
        activity = Robolectric.buildActivity(MyLikeHouseActivity.class).setup().get();
        list = activity.findViewById(R.id.my_colloection_list);
        Device.waitUntil("the saved rooms", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
    }

    /** The row on the screen. */
    private View row(int position) {
        // Runs pending work so getChildAt sees current rows; a position matches a child index only
        // while every row fits on screen.
        Device.idle();
        return list.getChildAt(position);
    }

    /** The rows as the screen shows them: a building's name, or a room's number, ticked rows marked. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(i);
            // A row is a building row when building_info is visible and a room row otherwise, and
            // the first text of the visible part names it.
            boolean building = row.findViewById(R.id.building_info).getVisibility() == View.VISIBLE;
            String text = Device.texts(row.findViewById(building ? R.id.building_info : R.id.house_info)).get(0);
            out.add((((CheckBox) row.findViewById(R.id.house_checkbox)).isChecked() ? "+" : "") + text);
        }
        return out;
    }

    @Test
    public void savedRoomsAreGroupedByBuildingAndOpenTheirDetail() {
        assertEquals("[海湾一号, 1-1201, 1-1502, 海湾公馆, 3-0801]", rows().toString());
        row(0).findViewById(R.id.root_layout).performClick();
        Intent building = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.url() + "merse/newHouseDetail/1", building.getStringExtra("URI"));
        // Building rows open with isShow false, while room rows open with isShow true.
        assertEquals(false, building.getBooleanExtra("isShow", true));
        row(4).findViewById(R.id.root_layout).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.url() + "merse/specialRoomDetail/?id=13", room.getStringExtra("URI"));
        assertEquals(true, room.getBooleanExtra("isShow", false));
    }

    @Test
    public void ticksCascadeBetweenBuildingAndRoomsAndDeleteForgetsTheTickedRooms() {
        activity.findViewById(R.id.tv_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
        // Ticking building 0 ticks both of its rooms as well.
        row(0).findViewById(R.id.root_layout).performClick();
        assertEquals("[+海湾一号, +1-1201, +1-1502, 海湾公馆, 3-0801]", rows().toString());
        // Unticking 1-1502 leaves the building ticked; unticking 1-1201 as well, on the next
        // click, clears the building too.
        row(2).findViewById(R.id.root_layout).performClick();
        assertEquals("[+海湾一号, +1-1201, 1-1502, 海湾公馆, 3-0801]", rows().toString());
        row(1).findViewById(R.id.root_layout).performClick();
        assertEquals("[海湾一号, 1-1201, 1-1502, 海湾公馆, 3-0801]", rows().toString());
        row(1).findViewById(R.id.root_layout).performClick();
        row(4).findViewById(R.id.root_layout).performClick();
        // Ticking 1-1201 alone does not tick its building, while ticking 3-0801, the only room of
        // its building, ticks that building as well.
        assertEquals("[海湾一号, +1-1201, 1-1502, +海湾公馆, +3-0801]", rows().toString());

        activity.findViewById(R.id.delete_layout).performClick();
        // The ticked rooms were 11 (1-1201) and 13 (3-0801), leaving "12". The bar hides at once,
        // before the reload finishes.
        assertEquals("12", saved.getString("specialHouseId", null));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
        Device.waitUntil("the rest", () -> list.getAdapter().getCount() == 2);
        assertEquals("[海湾一号, 1-1502]", rows().toString());

        activity.findViewById(R.id.tv_edit).performClick();
        activity.findViewById(R.id.checkall_layout).performClick();
        activity.findViewById(R.id.delete_layout).performClick();
        // With every row ticked the saved string becomes empty. The list empties, the no-data view
        // shows and the edit button hides.
        assertEquals("", saved.getString("specialHouseId", null));
        Device.waitUntil("the empty list", () -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_edit).getVisibility());
    }

    @Test
    public void roomsForgottenElsewhereStayGoneWhenTheScreenComesBack() {
        // A second screen built by hand so the test can pause and resume it.
        ActivityController<MyLikeHouseActivity> screen = Robolectric.buildActivity(MyLikeHouseActivity.class).setup();
        ListView rooms = screen.get().findViewById(R.id.my_colloection_list);
        Device.waitUntil("the saved rooms", () -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 5);
        ListAdapter before = rooms.getAdapter();
        // the last room is un-liked on its detail screen
        saved.edit().putString("specialHouseId", "").commit();
        // Resuming rereads the saved ids. The wait compares adapter identity because the reload
        // installs a new adapter rather than changing the old one.
        screen.pause().resume();
        Device.waitUntil("the reloaded list", () -> rooms.getAdapter() != before);
        assertEquals(0, rooms.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.nodata).getVisibility());
    }
}
