// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served; its renderer needs native libraries): options of a new map.
package com.amap.api.maps;

public class AMapOptions {
}
