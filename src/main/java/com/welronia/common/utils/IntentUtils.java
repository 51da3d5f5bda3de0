/*
 * Starts the login screen for a result and builds the result that screen returns. The result is
 * RESULT_OK, with the user's id under EXTRA_USER_ID and the request code under "requestCode".
 */
package com.welronia.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.welronia.smartestate.android.module.mine.UserLoginActivity;

/**
 * The login round trip: openLogin starts the login screen for a result, and the login screen
 * answers that request through startForResult.
 */
public class IntentUtils {

    public static final String EXTRA_USER_ID = "userId";

    public static void openLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserLoginActivity.class), requestCode);
    }

    /** The login screen's answer to openLogin(…, requestCode): RESULT_OK with the user's id. */
    public static void startForResult(Activity activity, String userId, int requestCode) {
        // This only sets the result. The requester's onActivityResult receives it when the login
        // activity finishes.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_USER_ID, userId).putExtra("requestCode", requestCode));
    }
}
