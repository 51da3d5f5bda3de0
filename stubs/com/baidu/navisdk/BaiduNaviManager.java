// Stand-in for the Baidu navigation engine (a device-side engine that can't be had here): a plain
// engine that starts at once, so the app's own navigation code runs. Its key check (a vendor's licence
// server) always refuses.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

    /** Told where the navigator screen starts (with its route) or that map data must be downloaded first. */
    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /** Reports start, then success; the key check refuses (status -1). */
    public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener listener,
                           LBSAuthManagerListener authListener) {
        listener.engineInitStart();
        listener.engineInitSuccess();
        if (authListener != null) {
            authListener.onAuthResult(-1, "no key server here");
        }
    }

    /**
     * Plans nothing: hands the route (start and end names and positions) on to the
     * navigator screen at once, as the config Bundle the listener passes to it.
     */
    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int calcMode, boolean realNavi,
                                int netMode, OnStartNavigationListener listener) {
        // The activity, calcMode, realNavi, netMode and the points' coordinate type are ignored,
        // and onJumpToDownloader is never called, whereas the Baidu engine plans the route with
        // them.
        Bundle config = new Bundle();
        config.putString("start_name", start.name);
        config.putDouble("start_longitude", start.longitude);
        config.putDouble("start_latitude", start.latitude);
        config.putString("end_name", end.name);
        config.putDouble("end_longitude", end.longitude);
        config.putDouble("end_latitude", end.latitude);
        listener.onJumpToNavigator(config);
    }
}
