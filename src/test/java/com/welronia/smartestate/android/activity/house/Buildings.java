/*
 * Test helpers for the building screens: seaBay builds the building-1 record that the screens
 * receive, follow stores a follow row for the seed user on the stub server, and locate sets the
 * device's last GPS position near that building and asks the app's location client to read it. The
 * building's URLs point at the given server, so pages opened from it load from the stub.
 */
package com.welronia.smartestate.android.activity.house;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.AroundDTO;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test set-up for the building screens. */
public class Buildings {

    /** Seed building 1 (a partner building) as the followed-buildings list hands it on. */
    public static AroundDTO seaBay(StubServer server) {
        AroundDTO b = new AroundDTO();
        b.buildingId = "1";
        b.buildingname = "海湾一号";
        b.address = "思明区莲前路1号";
        b.gpsX = "118.12";
        b.gpsY = "24.47";
        b.sellPhone = "0592-5550001";
        b.buildingType = "CONTRACT";
        // The page and contact URLs point at the stub server; the contact URL is the page URL with
        // consult=1 appended.
        b.indexUrl = server.url() + "app/estate/building/normal/info/?buildingid=1";
        b.contactUrl = b.indexUrl + "&consult=1";
        // The record starts unfollowed; follow adds the server-side row.
        b.attention = "false";
        return b;
    }

    /** The seed user follows the building. */
    public static void follow(StubServer server, String buildingId) {
        // An ordered fastjson object, so its keys keep insertion order.
        JSONObject row = new JSONObject(true);
        row.put("userId", "1");
        row.put("buildingId", buildingId);
        server.data.insert("attentions", row);
    }

    /** The device knows where it is (near building 1); the app's location client reads it. */
    public static void locate() {
        HouseApplication app = (HouseApplication) RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(118.10);
        here.setLatitude(24.48);
        // The location is set on the GPS provider before requestLocation, so the client finds it
        // when it asks.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        app.mLocationClient.requestLocation();
    }
}
