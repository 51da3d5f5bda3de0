/*
 * Plain data of one listed house; its area and prices are kept as strings, not numbers.
 */
package com.welronia.smartestate.android.map.model;

/**
 * One house of an estate in the map search's list.
 */
public class HouseItem {
    public int id;
    public String picture;
    public String title;
    public String layout;
    public String area;
    public String marks;
    public String totalPrice;
}
