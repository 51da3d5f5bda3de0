/*
 * Describes a new house on the home page, with features as a list of strings and price as text;
 * HouseListResponse's items reuse these fields.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** A new house of the home page. */
public class NewHouseItem {
    public int id;
    public String name;
    public String logoPic;
    public String canton;
    public int attentionCount;
    public List<String> featureArr;
    public String salesStatus;
    public String managerType;
    public String price;
}
