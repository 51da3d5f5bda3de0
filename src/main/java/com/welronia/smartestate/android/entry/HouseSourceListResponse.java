/*
 * Holds one page of hot new houses in val beside totalCount; unlike NewHouseItem, each item keeps
 * its features as one string, not a list, and its district as cantonName.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of hot new houses. */
public class HouseSourceListResponse {
    public List<HouseSourceItem> val;
    public int totalCount;

    public static class HouseSourceItem {
        public int id;
        public String name;
        public String logoPic;
        public String cantonName;
        public int attentionCount;
        public String features;
        public String salesStatus;
        public String managerType;
        public String price;
    }
}
