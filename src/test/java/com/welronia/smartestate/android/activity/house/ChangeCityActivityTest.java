/*
 * Robolectric tests of the city picker, opened with 厦门 as the current city name against the stub
 * server. setUp resets the device and starts the server before building the activity, then waits
 * for the list to get an adapter, because the open cities arrive asynchronously. The tests check
 * the sorted, letter-headed list and the result codes the activity finishes with: 2 when a listed
 * city is picked, and 3 when the located-city row is picked after a location fix. They also read
 * and write HouseApplication's static current-city fields, which the activity updates as a side
 * effect of a pick.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.HouseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    private ChangeCityActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeCityActivity.class)
                .putExtra(ChangeCityActivity.CITY_NAME, "厦门");
        activity = Robolectric.buildActivity(ChangeCityActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list);
        // Waiting on the adapter means every test starts with the city list already filled.
        Device.waitUntil("the open cities", () -> list.getAdapter() != null);
    }

    @Test
    public void openCitiesAreSortedUnderLetterHeadersAndAPickIsReturned() {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView header = row.findViewById(R.id.text_first_char_hint);
            // Each row is rendered through the adapter. A visible letter header is prefixed as
            // "X:", so the joined string shows where each letter group begins; for example, 上海 and
            // 深圳 share one "S:" header.
            rows.add((header.getVisibility() == View.VISIBLE ? header.getText() + ":" : "") + adapter.getItem(i));
        }
        assertEquals("[B:北京, F:福州, S:上海, 深圳, X:厦门]", rows.toString());

        // Position 1 is 福州, the second row in the asserted order. The activity answers with result
        // code 2, puts the city's area in the "cityArea" extra and updates the static current city
        // before finishing.
        list.performItemClick(null, 1, 1);
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("350100", shadowOf(activity).getResultIntent().getStringExtra("cityArea"));
        assertEquals("福州", HouseApplication.mCurrentCityName);
        assertEquals("350100", HouseApplication.mCurrentCityArea);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLocatedCityRowBeforeAnyLocationLeavesTheCityAsItIs() {
        // Clearing the located city means there is no location fix yet. The located-city row must
        // then leave the current city (厦门, 350200) unchanged and must not finish with code 3.
        HouseApplication.mCurrentLocationCityArea = null;
        HouseApplication.mCurrentLoctionCityName = null;
        activity.findViewById(R.id.relay_nowcity).performClick();
        assertEquals("350200", HouseApplication.mCurrentCityArea);
        assertEquals("厦门", HouseApplication.mCurrentCityName);
        assertNotEquals(3, shadowOf(activity).getResultCode());
    }

    @Test
    public void relocatingShowsTheLocatedCityAndPickingItReturnsCode3() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(119.3);
        here.setLatitude(26.08);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager returns these coordinates as the last known GPS location, so
        // the refresh button has a fix to resolve.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        activity.findViewById(R.id.refresh_location).performClick();
        TextView located = activity.findViewById(R.id.tx_gps_cityname);
        // The located city's name is filled asynchronously, so the row is clicked only after it
        // reads 福州.
        Device.waitUntil("the located city", () -> "福州".equals(located.getText().toString()));

        activity.findViewById(R.id.relay_nowcity).performClick();
        // Picking the located row finishes with code 3, unlike code 2 for a listed city, and makes
        // 福州's area the current one.
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("350100", HouseApplication.mCurrentCityArea);
    }
}
