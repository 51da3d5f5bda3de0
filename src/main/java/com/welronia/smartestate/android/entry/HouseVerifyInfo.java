package com.welronia.smartestate.android.entry;

/** A second-hand house's ownership data. */
public class HouseVerifyInfo {
    public SecondHouseDetail.VerifyContent verifyContent;
}
