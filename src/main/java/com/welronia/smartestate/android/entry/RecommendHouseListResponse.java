/*
 * Holds one page of recommended projects in val with totalCount; each gives its building id and
 * name, logo and a whole-number price.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of recommended projects. */
public class RecommendHouseListResponse {
    public List<RecommendHouseItem> val;
    public int totalCount;

    public static class RecommendHouseItem {
        public int buildingId;
        public String buildingName;
        public String logoPic;
        public int price;
    }
}
