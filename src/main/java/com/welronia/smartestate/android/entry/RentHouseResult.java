package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of rentals. */
public class RentHouseResult {
    public List<RentHouse> val;
    public int totalCount;
}
