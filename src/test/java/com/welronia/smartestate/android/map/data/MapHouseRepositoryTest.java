/*
 * Calls MapHouseRepository directly, with one query map that grows level by level. cityCode and
 * houseType give the level 1 cantons, adding canton gives the level 2 estates, and adding
 * buildingId with the first estate's id gives that estate's houses. Answers arrive through
 * callbacks that append to lists, so each wait counts the answers received.
 */
package com.welronia.smartestate.android.map.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.api.maps.model.LatLng;
import com.welronia.smartestate.android.map.model.HouseCluster;
import com.welronia.smartestate.android.map.model.HouseItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)
public class MapHouseRepositoryTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
    }

    @Test
    public void cantonsThenEstatesThenTheirHouses() {
        MapHouseRepository repository = new MapHouseRepository(RuntimeEnvironment.getApplication());
        Map<String, String> query = new HashMap<>();
        query.put("cityCode", "0431");
        query.put("houseType", "SECOND_HOUSE");
        final List<List<HouseCluster>> clusters = new ArrayList<>();
        repository.queryHouses(query, 1, clusters::add);
        Device.waitUntil("cantons", () -> clusters.size() == 1);
        assertEquals(2, clusters.get(0).size());
        assertEquals("朝阳区", clusters.get(0).get(0).cantonName);
        assertEquals(2, clusters.get(0).get(0).total);
        // After the canton answer, the repository gives a location for this canton under
        // SECOND_HOUSE (latitude 43.8625) and none under NEW_HOUSE, which was never queried.
        LatLng canton = repository.getCantonLocation("朝阳区", "SECOND_HOUSE");
        assertEquals(43.8625, canton.latitude, 1e-6);
        assertNull(repository.getCantonLocation("朝阳区", "NEW_HOUSE"));

        query.put("canton", "朝阳区");
        repository.queryHouses(query, 2, clusters::add);
        Device.waitUntil("estates", () -> clusters.size() == 2);
        assertEquals(2, clusters.get(1).size());

        // Concatenating the id with an empty string turns it into the string value the map holds.
        query.put("buildingId", "" + clusters.get(1).get(0).id);
        final List<List<HouseItem>> houses = new ArrayList<>();
        repository.queryBuildingHouses(query, houses::add);
        Device.waitUntil("houses", () -> houses.size() == 1);
        assertEquals("2室1厅", houses.get(0).get(0).layout);
    }
}
