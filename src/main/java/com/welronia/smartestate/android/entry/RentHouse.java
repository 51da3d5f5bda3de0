/*
 * Describes a rental in the list: name, cover, layout counts houseTypeRoom, houseTypeHall and
 * houseTypeWei, area, orientation, place, mode, fitment, features and a whole-number rent;
 * RentalHouseItem reuses these fields.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** A rental of the rental list. */
public class RentHouse {
    public int id;
    public String houseName;
    public String cover;
    public int houseTypeRoom;
    public int houseTypeHall;
    public int houseTypeWei;
    public int area;
    public String orientation;
    public String canton;
    public String buildingName;
    public String rentalMode;
    public String fitment;
    public List<String> featureList;
    public int rentPrice;
}
