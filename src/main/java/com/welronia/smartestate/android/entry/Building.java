package com.welronia.smartestate.android.entry;

/** A building of an estate. */
public class Building {
    public int id;
    public String loudongName;
}
