/*
 * Carries a visit or invitation notice: the agent, company and time, plus its house's picture,
 * layout counts, area, prices, district, estate and feature labels.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** A visit or invitation notice with its house. */
public class HouseNoticeInfo {
    public String LookAroundTime;
    public String agentName;
    public String companyName;
    public String houseImageUrl;
    public String houseName;
    public int bedroom;
    public int hall;
    public int houseArea;
    public int salePrice;
    public int houseUnitPrice;
    public String cantonName;
    public String estateName;
    public List<String> features;
}
