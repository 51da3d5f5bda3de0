// Stand-in for the AMap location SDK (com.amap.api.location, not served; it asks its vendor's servers): how to locate.
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
