// Stand-in for the AMap location SDK (com.amap.api.location, not served; it asks its vendor's servers): receives the fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
