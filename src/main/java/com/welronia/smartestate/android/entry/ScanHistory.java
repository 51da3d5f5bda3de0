package com.welronia.smartestate.android.entry;

import java.util.List;

/** The houses the user looked at, newest first. */
public class ScanHistory {
    public List<Item> val;
    public int totalCount;

    public static class Item {
        public int id;
        public String houseType;
        public String title;
        public String imageUrl;
    }
}
