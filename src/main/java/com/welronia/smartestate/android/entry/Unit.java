/*
 * Plain holder of a unit's id and its name, with no logic.
 */
package com.welronia.smartestate.android.entry;

/** A unit of a building. */
public class Unit {
    public int id;
    public String unitName;
}
