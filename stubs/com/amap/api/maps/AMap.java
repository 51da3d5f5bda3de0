// Stand-in for the AMap 3D map SDK (com.amap.api.maps; served, but its map is a native renderer): the map: camera, markers and listeners kept in memory, nothing drawn; a camera move ends at once and tells the camera listener.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private boolean myLocationEnabled;

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(update);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        move(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void move(CameraUpdate update) {
        if (update.position != null) {
            CameraPosition p = update.position;
            camera = new CameraPosition(p.target == null ? camera.target : p.target, p.zoom, p.tilt, p.bearing);
        } else if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            // The zoom is kept and the padding is dropped here; AMap's bounds update picks the
            // zoom at which the box fits the view.
            camera = new CameraPosition(b.getCenter(), camera.zoom, camera.tilt, camera.bearing);
        }
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map (for tests: nothing is drawn). */
    public List<Marker> getMapScreenMarkers() {
        // Every added marker counts, wherever the camera is; AMap's version returns only the
        // markers within the visible screen.
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** For tests: a tap on the marker, as the map would report it. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
