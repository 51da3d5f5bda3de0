/*
 * Drives MapFindHouseActivity and MapSearchActivity under Robolectric, reading markers off the
 * AMap in the map view and checking camera moves, marker reloads, opened screens and the requests
 * in the server log. start passes the house type as HOUSE_TYPE. markers waits for an exact marker
 * count and returns the cantonName of each marker's HouseCluster; tap clicks the marker with a
 * given name. The map opens on cantons at zoom 10, a canton tap moves to zoom 11 with estate
 * markers, and an estate tap opens a house_list sheet.
 */
package com.welronia.smartestate.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.welronia.common.session.UserManager;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.map.model.HouseCluster;
import com.welronia.smartestate.android.map.model.HouseSearchResult;
import com.welronia.smartestate.android.map.view.MapFilterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;

/** The map search: cantons, then estates, an estate's houses, the tabs, the filter bar, the search. */
@RunWith(RobolectricTestRunner.class)
public class MapFindHouseActivityTest {

    @Before
    public void setUp() {
        // The server is started before UserManager's centre is set and before any test builds the
        // activity.
        Device.reset();
        Device.server();
        // what the home tab keeps of the city (api/city/info) before it opens the map; no location fix
        UserManager.getInstance().centerX = "125.3245";
        UserManager.getInstance().centerY = "43.8868";
    }

    private static MapFindHouseActivity start(String houseType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapFindHouseActivity.class).putExtra("HOUSE_TYPE", houseType);
        return Robolectric.buildActivity(MapFindHouseActivity.class, intent).setup().get();
    }

    private static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.baiDu_map)).getMap();
    }

    /** The names on the markers, once the map shows the given number of them. */
    private static List<String> markers(Activity a, int count) {
        // The count must match exactly, so a reload still under way with another number of markers
        // does not pass.
        Device.waitUntil(count + " markers", () -> map(a).getMapScreenMarkers().size() == count);
        List<String> names = new ArrayList<>();
        for (Marker m : map(a).getMapScreenMarkers()) {
            // Estate markers carry their name in cantonName as well, so the same list serves
            // cantons and estates.
            names.add(((HouseCluster) m.getObject()).cantonName);
        }
        return names;
    }

    private static void tap(Activity a, String name) {
        // ClickUtils.lastClick is set to 0 before each tap so that a tap soon after the previous
        // one is still handled.
        Device.set("com.welronia.common.utils.ClickUtils", "lastClick", 0L);
        for (Marker m : map(a).getMapScreenMarkers()) {
            if (name.equals(((HouseCluster) m.getObject()).cantonName)) {
                assertTrue(map(a).clickMarker(m));
                return;
            }
        }
        // Reached only when no marker on screen has that name.
        throw new AssertionError("no marker " + name);
    }

    @Test
    public void cantonsThenEstatesThenAnEstatesHousesOpenTheDetailPage() {
        MapFindHouseActivity a = start("SECOND_HOUSE");
        // The camera starts on centerY as latitude, 43.8868, at zoom 10, with two canton markers.
        assertEquals(43.8868, map(a).getCameraPosition().target.latitude, 1e-6);
        assertEquals(10, map(a).getCameraPosition().zoom, 0);
        assertEquals(2, markers(a, 2).size());

        tap(a, "朝阳区");
        assertEquals(11, map(a).getCameraPosition().zoom, 0);
        assertTrue(markers(a, 3).contains("南湖花园"));
        // The first filter text takes the tapped canton's name.
        assertEquals("朝阳区", ((MapFilterView) a.findViewById(R.id.map_filter)).getTextView(0).getText().toString());
        a.findViewById(R.id.used_house).performClick();
        // The tap on used_house here leaves the same three estate markers.
        assertEquals(3, map(a).getMapScreenMarkers().size());

        tap(a, "南湖花园");
        // The sheet is added under house_list only once the estate's houses have arrived.
        Device.waitUntil("the estate's houses", () -> a.getSupportFragmentManager().findFragmentByTag("house_list") != null);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("house_list");
        RecyclerView list = (RecyclerView) sheet.getDialog().findViewById(R.id.recycler_view);
        assertTrue(Device.texts(list).contains("南湖花园精装两室"));
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page is passed as a path, /secondHandHouse/detail/401.
        assertEquals("/secondHandHouse/detail/401", detail.getStringExtra(CommonWebViewActivity.URL_KEY));
    }

    @Test
    public void theNewHouseTabAndTheCantonFilterReloadTheMarkers() {
        MapFindHouseActivity a = start("SECOND_HOUSE");
        markers(a, 2);
        a.findViewById(R.id.new_house).performClick();
        // The new-house cantons are kept so the filter can pick the first of them by name.
        List<String> cantons = markers(a, 2);
        // The filter's choices arrive with the markers, so the condition taps the first filter
        // text on each check until an AlertDialog is showing.
        Device.waitUntil("the filter choices", () -> {
            ((MapFilterView) a.findViewById(R.id.map_filter)).getTextView(0).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        int pick = -1;
        for (int i = 0; i < picker.getListView().getCount(); i++) {
            // Finds the dialog row equal to the first canton's name; pick stays -1 if no row
            // matches.
            if (cantons.get(0).equals(picker.getListView().getItemAtPosition(i))) pick = i;
        }
        shadowOf(picker.getListView()).performItemClick(pick);
        Device.idle();
        assertEquals("[湖畔新城]", markers(a, 1).toString());
        // Picking a canton in the filter gives one estate marker at zoom 11, as a canton tap does.
        assertEquals(11, map(a).getCameraPosition().zoom, 0);
    }

    @Test
    public void aPickedSearchResultMovesTheMapThere() {
        MapFindHouseActivity a = start("SECOND_HOUSE");
        markers(a, 2);
        a.findViewById(R.id.nav_search).performClick();
        // Started for a result, so the answer goes back with this intent through receiveResult.
        Intent toSearch = shadowOf(a).getNextStartedActivityForResult().intent;
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, toSearch).setup().get();
        EditText field = (EditText) search.findViewById(R.id.edit_search);
        field.setText("人民广场");
        // The search action on the field sends the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.house_recycler);
        Device.waitUntil("the results", () -> results.getChildCount() == 1);
        assertEquals("[人民广场小区]", Device.texts(results).toString());
        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());

        // Hands the search screen's result code and intent to the map screen, which then centres
        // on latitude 43.89 at zoom 16.
        shadowOf(a).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(43.89, map(a).getCameraPosition().target.latitude, 1e-6);
        assertEquals(16, map(a).getCameraPosition().zoom, 0);
    }

    @Test
    public void aTabSwitchDropsTheOtherTypesEstatesFromTheSearchCheck() {
        MapFindHouseActivity a = start("NEW_HOUSE");
        markers(a, 2);
        tap(a, "朝阳区");
        assertTrue(markers(a, 2).contains("城南雅苑"));
        a.findViewById(R.id.used_house).performClick();
        // Lets the requests of the tab switch finish before the search result comes.
        Device.settle();
        // The result is built by hand with id 303 and latitude 43.89 instead of coming from
        // MapSearchActivity.
        HouseSearchResult square = new HouseSearchResult();
        square.id = 303;
        square.latitude = 43.89;
        a.findViewById(R.id.nav_search).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("searchResult", square));
        assertEquals(43.89, map(a).getCameraPosition().target.latitude, 1e-6);
        assertEquals(16, map(a).getCameraPosition().zoom, 0);
    }

    @Test
    public void aFilterChangeAfterAnEstateTapReloadsAllEstates() {
        MapFindHouseActivity a = start("SECOND_HOUSE");
        markers(a, 2);
        tap(a, "朝阳区");
        markers(a, 3);
        tap(a, "南湖花园");
        Device.settle();
        List<String> log = Device.server().log;
        // Log entries from this index on are the ones the filter change caused.
        int before = log.size();
        Device.waitUntil("the filter choices", () -> {
            ((MapFilterView) a.findViewById(R.id.map_filter)).getTextView(1).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        // Picks row 1 in the second filter's dialog.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Device.settle();
        // The first api/map/houses request after the change must not carry buildingId, so the
        // estate tapped before does not narrow the reload.
        String reload = log.subList(before, log.size()).stream().filter(l -> l.contains("api/map/houses")).findFirst().get();
        assertFalse(reload, reload.contains("buildingId"));
    }

    @Test
    public void anEstatesHousesArrivingAfterTheScreenStoppedDoNotCrashIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapFindHouseActivity.class).putExtra("HOUSE_TYPE", "SECOND_HOUSE");
        ActivityController<MapFindHouseActivity> c = Robolectric.buildActivity(MapFindHouseActivity.class, intent).setup();
        markers(c.get(), 2);
        tap(c.get(), "朝阳区");
        markers(c.get(), 3);
        tap(c.get(), "南湖花园");
        // The screen is paused and stopped right after the estate tap, while its houses may still
        // be on the way.
        c.pause().stop();
        // the answer's failure on the main thread reaches the thread's handler through RxJava, as on the device
        List<Throwable> crashes = new ArrayList<>();
        // Every uncaught throwable is added to the list instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        Device.settle();
        assertEquals("[]", crashes.toString());
        // After the stop no house_list sheet is added.
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("house_list"));
    }
}
