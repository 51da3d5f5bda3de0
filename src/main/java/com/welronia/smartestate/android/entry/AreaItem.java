package com.welronia.smartestate.android.entry;

/** A community (estate) found by name. */
public class AreaItem {
    public int id;
    public String name;
}
