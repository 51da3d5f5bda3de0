package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of new houses. */
public class HouseListResponse {
    public List<HouseItem> val;
    public int totalCount;

    public static class HouseItem {
        public int id;
        public String name;
        public String logoPic;
        public String canton;
        public int attentionCount;
        public List<String> featureArr;
        public String salesStatus;
        public String managerType;
        public String price;
    }
}
