/*
 * Runs a one-shot AMap location request on each call. startLocation builds a new client for every
 * request, and the listener tears that client down on the first result. On success it stores the
 * coordinates as strings in UserManager and then reports to the callback.
 */
package com.welronia.common.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welronia.common.session.UserManager;
import com.welronia.smartestate.android.App;

/**
 * Locates the device once per request (AMap location). A fix is kept in UserManager (gpsX
 * longitude, gpsY latitude) before the callback hears it.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocationSuccess(AMapLocation location);

        void onLocationFailed(int errorCode);
    }

    private static LocationHelper instance;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void startLocation(final LocationCallback callback) {
        final AMapLocationClient client = new AMapLocationClient(App.getInstance());
        // setOnceLocation makes the client deliver a single result, so the listener fires once per
        // request.
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The client is stopped and destroyed before the result is examined, on success
                // and failure alike, so each client serves exactly one request.
                client.stopLocation();
                client.onDestroy();
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    UserManager.getInstance().gpsX = String.valueOf(location.getLongitude());
                    UserManager.getInstance().gpsY = String.valueOf(location.getLatitude());
                    callback.onLocationSuccess(location);
                } else {
                    // -1 stands for a null result; any other failure passes on AMap's own error
                    // code.
                    callback.onLocationFailed(location == null ? -1 : location.getErrorCode());
                }
            }
        });
        client.startLocation();
    }
}
