package com.welronia.smartestate.android.entry;

/** A city and the services open in it. */
public class CityInfo {
    private String cityCode;
    private String cityName;
    /**
     * The centre coordinates are strings; parse them, for example with Double.parseDouble, before
     * map use, and expect a NumberFormatException on empty or malformed text.
     */
    private String centerX;
    private String centerY;
    /**
     * Each open flag gates one service, and false is both the default and the closed state, so a
     * flag that is absent cannot be told apart from a closed service.
     */
    private boolean openHouseMap;
    private boolean openNewHouse;
    private boolean openSecondHouse;
    private boolean openRentalHouse;
    private boolean openSellerHouse;
    private boolean openSpecialHouse;
    private boolean openIntelligent;
    private boolean openService;
    private boolean openConsultant;
    private boolean openToSell;
    private boolean openToRental;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCenterX() {
        return centerX;
    }

    public String getCenterY() {
        return centerY;
    }

    public boolean isOpenHouseMap() {
        return openHouseMap;
    }

    public boolean isOpenNewHouse() {
        return openNewHouse;
    }

    public boolean isOpenSecondHouse() {
        return openSecondHouse;
    }

    public boolean isOpenRentalHouse() {
        return openRentalHouse;
    }

    public boolean isOpenSellerHouse() {
        return openSellerHouse;
    }

    public boolean isOpenSpecialHouse() {
        return openSpecialHouse;
    }

    public boolean isOpenIntelligent() {
        return openIntelligent;
    }

    public boolean isOpenService() {
        return openService;
    }

    public boolean isOpenConsultant() {
        return openConsultant;
    }

    public boolean isOpenToSell() {
        return openToSell;
    }

    public boolean isOpenToRental() {
        return openToRental;
    }
}
