package com.welronia.smartestate.android.entry;

/** One choice of a list filter: the value sent and the text shown. */
public class FilterItem {
    public String value;
    public String text;
}
