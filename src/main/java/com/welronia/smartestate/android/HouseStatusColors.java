/*
 * Maps the sale status strings sent for each room to one of four colour resources: available, sold
 * or contracted, blocked, and reserved.
 */
package com.welronia.smartestate.android;

/**
 * The colour a room's sale status shows in the building tables.
 */
public final class HouseStatusColors {

    /** The colour resource of the status ("可售", "已售"…); 0 for an unknown status. */
    public static int getColorRes(String status) {
        // The null check comes first because switching on a null String throws
        // NullPointerException.
        if (status == null) {
            return 0;
        }
        switch (status) {
            case "可售":
                return R.color.color_2dcab7;
            case "已售":
            case "已签约":
            case "已备案":
                return R.color.color_e24b32;
            case "抵押":
            case "查封":
            case "不可售":
                return R.color.color_808080;
            case "预留":
                return R.color.color_orange;
            default:
                // 0 is not a valid resource id, so callers test for it before resolving a colour.
                return 0;
        }
    }
}
