/*
 * Carries the choice lists for the new-house list's filters, each a list of FilterItem pairs of
 * sent value and shown text.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** The new-house list filters. */
public class FilterOptionsResponse {
    public List<FilterItem> prices;
    public List<FilterItem> houseTypes;
    public List<FilterItem> roomAreas;
    public List<FilterItem> cantons;
    public List<FilterItem> metros;
    public List<FilterItem> nearBy;
    public List<FilterItem> loopLines;
}
