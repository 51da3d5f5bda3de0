/*
 * Reports the active network's type from ConnectivityManager. It returns -1 when there is no
 * service, no active network, or the network is not connected.
 */
package com.welronia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /** The connected network's type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE…), -1 when none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated the same as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
