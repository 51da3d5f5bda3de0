package com.welronia.smartestate.android.map.overlay;

/** Drawn overlays of the map search (MapFindHouseActivity keeps a field of this type and uses none). */
public class MapOverlayHelper {
}
