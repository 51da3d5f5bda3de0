package com.welronia.smartestate.android.entry;

/** A place picked on the location page. */
public class LocationData {
    public double lng;
    public double lat;
    public String address;
    public String name;
    public String imgSrc;
}
