// Stand-in for the Tencent X5 browser engine's CookieSyncManager (not served): hands on to android.webkit.CookieSyncManager.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {

    private CookieSyncManager() {
    }

    @SuppressWarnings("deprecation")
    public static CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        return new CookieSyncManager();
    }
}
