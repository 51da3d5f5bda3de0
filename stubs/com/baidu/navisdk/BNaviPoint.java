// Stand-in for the Baidu navigation engine (a device-side engine that can't be had here): a point of a
// route, its position (longitude, latitude) in a coordinate system, and its name.
package com.baidu.navisdk;

public class BNaviPoint {

    public enum CoordinateType {
        BD09_MC
    }

    final double longitude;
    final double latitude;
    final String name;
    final CoordinateType type;

    public BNaviPoint(double longitude, double latitude, String name, CoordinateType type) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.type = type;
    }
}
