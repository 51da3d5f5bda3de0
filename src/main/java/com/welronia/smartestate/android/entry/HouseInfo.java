package com.welronia.smartestate.android.entry;

/** A room of a building table. */
public class HouseInfo {
    private String roomName;
    private String houseType;
    private String houseStatus;
    /**
     * sealUp and mortgage are primitive booleans, so an absent value reads as false and cannot be
     * told apart from a real false.
     */
    private boolean sealUp;
    private String houseStructure;
    private String presalePrice;
    private String roomArea;
    private String buildingArea;
    private String poolArea;
    private String balconyType;
    private String balconyArea;
    private String houseDeclaredUsage;
    private String housePlannedUsage;
    /**
     * The underscore in the field name carries over to the getter getStorey_height.
     */
    private String storey_height;
    private boolean mortgage;

    public String getRoomName() {
        return roomName;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseStatus() {
        return houseStatus;
    }

    public boolean isSealUp() {
        return sealUp;
    }

    public String getHouseStructure() {
        return houseStructure;
    }

    public String getPresalePrice() {
        return presalePrice;
    }

    public String getRoomArea() {
        return roomArea;
    }

    public String getBuildingArea() {
        return buildingArea;
    }

    public String getPoolArea() {
        return poolArea;
    }

    public String getBalconyType() {
        return balconyType;
    }

    public String getBalconyArea() {
        return balconyArea;
    }

    public String getHouseDeclaredUsage() {
        return houseDeclaredUsage;
    }

    public String getHousePlannedUsage() {
        return housePlannedUsage;
    }

    public String getStorey_height() {
        return storey_height;
    }

    public boolean isMortgage() {
        return mortgage;
    }
}
