/*
 * Describes a second-hand house on the home page: layout counts, area, orientation, place,
 * features, a whole-number unit price and a sale price kept as text, plus flags for needAssessment
 * and verifyStatus; SecondHandHouse reuses these fields.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** A second-hand house of the home page. */
public class SaleHouseItem {
    public int id;
    public String houseName;
    public String houseImageUrl;
    public boolean needAssessment;
    public boolean verifyStatus;
    public int bedroom;
    public int hall;
    public int toilet;
    public int houseArea;
    public String orientationName;
    public String cantonName;
    public String estateName;
    public List<String> featureList;
    public int houseUnitPrice;
    public String salePrice;
}
