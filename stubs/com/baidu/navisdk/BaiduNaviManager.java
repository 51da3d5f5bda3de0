// Stand-in for the Baidu navigation engine (a device-side engine that can't be had here): a plain
// engine that starts at once and accepts the key, so the app's own navigation code runs.
package com.baidu.navisdk;

import android.app.Activity;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /** Reports start, then success; the key check answers 0 (accepted). */
    public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener listener,
                           LBSAuthManagerListener authListener) {
        listener.engineInitStart();
        listener.engineInitSuccess();
        if (authListener != null) {
            authListener.onAuthResult(0, "");
        }
    }
}
