package com.welronia.smartestate.android.entry;

/** A door's facts as the estate data knows them. */
public class HousePriceInfo {
    public double salePrice;
    public double buildingArea;
    public int bedroomNum;
    public int hallNum;
    public int bathroomNum;
    public String decorationName;
    public String orientationName;
    public int elevatorNum;
    public String loudongYear;
    public String floorName;
    public String totalFloor;
}
