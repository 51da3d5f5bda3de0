// Stand-in for the AMap 3D map SDK (com.amap.api.maps; served, but its map is a native renderer): a marker that grows.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {

    /**
     * The four scale factors are ignored, unlike AMap, which scales the marker between them.
     */
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
