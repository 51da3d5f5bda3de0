/*
 * Carries the second-hand list's filter choices as FilterItem lists; the price, house-type and
 * area lists end in List, the region kinds do not.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** The second-hand list filters. */
public class SecondHandFilterGroup {
    public List<FilterItem> pricesList;
    public List<FilterItem> houseTypesList;
    public List<FilterItem> roomAreasList;
    public List<FilterItem> cantons;
    public List<FilterItem> metros;
    public List<FilterItem> nearBy;
    public List<FilterItem> loopLines;
}
