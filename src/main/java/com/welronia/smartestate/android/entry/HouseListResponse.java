package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of new houses. */
public class HouseListResponse {
    public List<HouseItem> val;
    public int totalCount;

    public static class HouseItem extends NewHouseItem {
    }
}
