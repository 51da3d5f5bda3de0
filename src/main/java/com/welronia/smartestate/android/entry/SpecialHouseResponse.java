package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of special-offer houses. */
public class SpecialHouseResponse {
    public List<SpecialHouseItem> data;
    public int totalCount;

    public static class SpecialHouseItem {
        public int id;
        public String name;
        public String coverPicture;
        /**
         * room_name, room_area, totalPrice, totalPurchasePrice and save_money are all strings, so
         * price or saving arithmetic needs parsing first.
         */
        public String room_name;
        public String HouseType;
        public String room_area;
        public String tag_name;
        public String totalPrice;
        public String totalPurchasePrice;
        public String save_money;
        /**
         * Each SpecialTag holds only showvalue; the list is null when absent.
         */
        public List<SpecialTag> specialTags;

        public static class SpecialTag {
            public String showvalue;
        }
    }
}
