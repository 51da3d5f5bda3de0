/*
 * Computes latitude-longitude boxes around points for the map camera; both methods end in
 * getBounds.
 */
package com.welronia.smartestate.android.map.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/** Map areas that hold a set of points. */
public class MapFilterManager {

    public static LatLngBounds getBounds(List<LatLng> points) {
        // The starting values are the extremes, so the first point replaces each of them.
        double south = 90, west = 180, north = -90, east = -180;
        for (LatLng p : points) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    /** Centred on center: each point is mirrored through it, so the area reaches every side alike. */
    public static LatLngBounds getBoundsAround(LatLng center, List<LatLng> points) {
        List<LatLng> all = new ArrayList<>(points);
        all.add(center);
        for (LatLng p : points) {
            // Mirroring point p through center gives 2·center − p; with center (30, 120) and point
            // (31, 121) the mirror is (29, 119), so the box spans 29–31 and 119–121 with center in
            // the middle.
            all.add(new LatLng(2 * center.latitude - p.latitude, 2 * center.longitude - p.longitude));
        }
        return getBounds(all);
    }
}
