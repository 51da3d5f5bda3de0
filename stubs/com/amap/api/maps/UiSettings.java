// Stand-in for the AMap 3D map SDK (com.amap.api.maps; served, but its map is a native renderer): the map's gesture and control switches.
package com.amap.api.maps;

public final class UiSettings {

    private boolean tiltGesturesEnabled = true;
    private boolean compassEnabled;

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
