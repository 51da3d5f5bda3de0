// Stand-in for the AMap 3D map SDK (com.amap.api.maps; served, but its map is a native renderer): a marker on the map, with the app's object.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {

    private final MarkerOptions options;
    private Object object;
    private Animation animation;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is drawn: the animation ends at once. */
    public boolean startAnimation() {
        return animation != null;
    }
}
