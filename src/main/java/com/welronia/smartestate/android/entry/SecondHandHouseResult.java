/*
 * Holds one page of second-hand houses, each with the home page house's fields.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of second-hand houses. */
public class SecondHandHouseResult {
    public List<SecondHandHouse> val;
    public int totalCount;

    public static class SecondHandHouse extends SaleHouseItem {
    }
}
