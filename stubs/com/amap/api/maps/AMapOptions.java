// Stand-in for the AMap 3D map SDK (com.amap.api.maps; served, but its map is a native renderer): options of a new map.
package com.amap.api.maps;

public class AMapOptions {
}
