package com.welronia.smartestate.android.entry;

import com.google.gson.JsonArray;

/** The special-offer filters, each a JSON array of {value, text}. */
public class SpecialHouseFilterOptions {
    public JsonArray specialTag;
    public JsonArray bedroomNum;
    public JsonArray totalMoneyRange;
    public JsonArray area;
}
