/*
 * Holds how many new, second-hand and rental properties the user has; the empty constructor leaves
 * all three counts at zero.
 */
package com.welronia.smartestate.android.entry;

/** The user's properties per kind. */
public class HouseCount {
    public int newHouseCount;
    public int secondhandHouseCount;
    public int rentalHouseCount;

    public HouseCount() {
    }

    /**
     * Takes the three counts in the order new, second-hand, rental.
     */
    public HouseCount(int newHouseCount, int secondhandHouseCount, int rentalHouseCount) {
        this.newHouseCount = newHouseCount;
        this.secondhandHouseCount = secondhandHouseCount;
        this.rentalHouseCount = rentalHouseCount;
    }
}
