/*
 * Opens a project's listing form by sending it to ListingFormMultiPreSaleActivity in normal mode.
 */
package com.welronia.smartestate.android.module.home;

import android.app.Activity;

/**
 * The listing form (楼盘表) of a project: its buildings, shown by ListingFormMultiPreSaleActivity
 * in normal mode.
 */
public class ListingFormActivity {

    public static void start(Activity activity, String buildingId, String projectId) {
        // Only the activity and the project id are passed on, together with TYPE_NORMAL.
        ListingFormMultiPreSaleActivity.start(activity, projectId, ListingFormMultiPreSaleActivity.TYPE_NORMAL);
    }
}
