package com.welronia.smartestate.android.entry;

/** A rental of the home page. */
public class RentalHouseItem extends RentHouse {
}
