/*
 * Serializable, so a found estate can travel as one Intent or Bundle extra.
 */
package com.welronia.smartestate.android.map.model;

import java.io.Serializable;

/**
 * An estate found by name in the map search.
 */
public class HouseSearchResult implements Serializable {
    public int id;
    public String name;
    public double latitude;
    public double longitude;
}
