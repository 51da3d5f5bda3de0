// Stand-in for the Baidu location client (the vendor's location service can't be had here): a plain
// client that hands on to the device's last known position from android.location.LocationManager.
package com.baidu.navi.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationClient {

    /** Receives the position a request found, or null when the device has none. */
    public interface Listener {
        void onReceiveLocation(Location location);
    }

    private final Context mContext;
    private final Listener mListener;

    public LocationClient(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public void requestLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
        // The listener is called before requestLocation returns, unlike the Baidu client, which
        // reports through its listener later, once a fix arrives.
        mListener.onReceiveLocation(location);
    }
}
