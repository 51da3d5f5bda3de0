/*
 * Public fields filled from the map-houses answer; queryHouses reads cantonName with gd_lat and
 * gd_lon to remember each canton's position.
 */
package com.welronia.smartestate.android.map.model;

/**
 * One marker of the map search: a canton (level 1) or an estate (level 2) with its house count,
 * its position (AMap coordinates) and, for new houses, its unit price.
 */
public class HouseCluster {
    public int id;
    public String cantonName;
    public double gd_lat;
    public double gd_lon;
    public int total;
    public int price;
    /** The level the marker was drawn at (1 canton, 2 estate); set by the map screen. */
    public int canton_level;
}
