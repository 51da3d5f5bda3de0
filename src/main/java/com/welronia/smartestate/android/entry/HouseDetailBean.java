package com.welronia.smartestate.android.entry;

import java.util.List;

/** A rental house as its owner published it. */
public class HouseDetailBean {
    public int id;
    public int buildingId;
    public String buildingName;
    public String houseName;
    /**
     * Numeric checks on area and rentPrice need no parsing, unlike the room and floor fields,
     * which do.
     */
    public double area;
    public String houseTypeRoom;
    public String houseTypeHall;
    public String houseTypeWei;
    public String floor;
    public String totalFloor;
    public String fitment;
    public String orientation;
    public double rentPrice;
    public String description;
    public String payMode;
    public String rentalMode;
    public List<HouseConfigItem> houseConfigs;
    public List<HousePic> housePics;

    public static class HousePic {
        public int id;
        public String path;
        /**
         * sortType is an int that defaults to 0; this class does not define its values.
         */
        public int sortType;
    }
}
