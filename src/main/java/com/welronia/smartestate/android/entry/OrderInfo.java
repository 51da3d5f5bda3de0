package com.welronia.smartestate.android.entry;

/** A house's evaluation report order. */
public class OrderInfo {
    public String orderId;
    public String productType;
    public String secondHandHouseId;
    public String price;
    public String status;
}
