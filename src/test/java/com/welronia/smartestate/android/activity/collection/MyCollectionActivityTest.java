/*
 * Checks the favourites screen. Ids saved as comma-separated strings in the "saveHouse"
 * preferences are fetched from the stub server and listed in two fragments: new houses and special
 * rooms. Rows open their detail screens. Deleting ticked rows rewrites the saved string and keeps
 * ids the server no longer lists. A CollectionNeedRefreshEvent or a recreation reloads the lists
 * from the saved ids. setUp saves three new-house ids and two special-room ids, then waits for the
 * first list.
 */
package com.welronia.smartestate.android.activity.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.SpecialHouseDetailActivity;
import com.welronia.smartestate.android.event.CollectionNeedRefreshEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;
import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    private StubServer server;
    private SharedPreferences saved;
    private MyCollectionActivity activity;
    private ListView newHouses;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        saved = RuntimeEnvironment.getApplication().getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
        // The first fragment lists the newHouseId ids and the second the specialHouseId ids.
        saved.edit().putString("newHouseId", "1,2,3").putString("specialHouseId", "11,13").commit();
        activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // Fragment 0 holds the new-house list; fragment 1, used below, holds the special-room
        // list.
        newHouses = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.my_colloection_list);
        Device.waitUntil("the saved new houses", () -> newHouses.getAdapter().getCount() == 3);
    }

    private View row(ListView list, int position) {
        // Builds a fresh row from the adapter, so clicks reach that row's own listeners without
        // depending on what is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void savedHousesAreListedAndARowOpensItsDetail() {
        assertEquals("海湾公馆", ((TextView) row(newHouses, 1).findViewById(R.id.collection_special_name)).getText().toString());
        row(newHouses, 1).findViewById(R.id.collection_special_layout).performClick();
        // Row 1 holds id 2, and the detail screen gets its address in the URI extra as
        // merse/newHouseDetail/2.
        assertEquals(server.url() + "merse/newHouseDetail/2",
                shadowOf(activity).getNextStartedActivity().getStringExtra("URI"));

        ListView special = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.my_colloection_list);
        Device.waitUntil("the saved special rooms", () -> special.getAdapter().getCount() == 2);
        row(special, 0).findViewById(R.id.root_layout).performClick();
        assertEquals(SpecialHouseDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTheTickedRowsKeepsTheOtherIds() {
        // 14 is no longer listed by the server, but its id must survive deleting 4
        saved.edit().putString("newHouseId", "4,14,2").commit();
        // After the event the new-house list rereads newHouseId; the server returns only 4 and 2,
        // giving two rows.
        EventBus.getDefault().post(new CollectionNeedRefreshEvent(0, true));
        Device.waitUntil("the reloaded list", () -> newHouses.getAdapter().getCount() == 2);
        activity.findViewById(R.id.tv_edit).performClick();
        // Edit mode shows the bottom bar of the fragment's page, which sits two parents above the
        // list.
        assertEquals(View.VISIBLE, ((View) newHouses.getParent().getParent()).findViewById(R.id.bottom_layout).getVisibility());
        ((CheckBox) row(newHouses, 0).findViewById(R.id.collection_special_checkbox)).setChecked(true);
        View page = (View) newHouses.getParent().getParent();
        page.findViewById(R.id.delete_layout).performClick();
        // Row 0 was id 4. Removing it from "4,14,2" keeps the unlisted 14 and the order, giving
        // "14,2".
        assertEquals("14,2", saved.getString("newHouseId", null));
        Device.waitUntil("the reloaded list", () -> newHouses.getAdapter().getCount() == 1);

        activity.findViewById(R.id.tv_edit).performClick();
        // Check all and then delete removes every listed id, here 2, leaving only "14".
        page.findViewById(R.id.check_all).performClick();
        page.findViewById(R.id.delete_layout).performClick();
        assertEquals("14", saved.getString("newHouseId", null));
    }

    @Test
    public void aDetailsFavouriteReloadsTheList() {
        saved.edit().putString("newHouseId", "1,2,3,4").commit();
        EventBus.getDefault().post(new CollectionNeedRefreshEvent(0, true));
        Device.waitUntil("the reloaded list", () -> newHouses.getAdapter().getCount() == 4);
        // The reload asks for all saved ids in one request, which the server log shows as
        // ids=[1,2,3,4].
        assertTrue(server.log.stream().anyMatch(l -> l.contains("ids=[1,2,3,4]")));
    }

    @Test
    public void theSavedHousesComeBackWhenTheScreenIsRecreated() {
        // A second screen built by hand so the test can recreate it.
        ActivityController<MyCollectionActivity> screen = Robolectric.buildActivity(MyCollectionActivity.class).setup();
        // e.g. the device is turned
        screen.recreate();
        ListView again = screen.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.my_colloection_list);
        // After recreation the fragments list the three saved new houses again.
        Device.waitUntil("the saved new houses", () -> again.getAdapter().getCount() == 3);
    }
}
