// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics, not served): plain page statistics that record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Records nothing in this stub; Umeng's onResume and onPause time the page's session for its
     * statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
