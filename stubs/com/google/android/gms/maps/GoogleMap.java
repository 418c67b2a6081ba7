// Stand-in for Google Maps' GoogleMap (the real map needs Google Play services): it keeps the
// camera and the markers, and writes what it draws to the log under the tag "GoogleMap".
package com.google.android.gms.maps;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private static final String TAG = "GoogleMap";
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        Log.d(TAG, "my-location layer " + (enabled ? "on" : "off"));
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = update.zoom;
        }
        Log.d(TAG, "camera " + cameraTarget + " zoom " + cameraZoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Log.d(TAG, "marker " + options.getTitle() + " " + options.getPosition());
        return new Marker(options);
    }

    // The stand-in has no touches, and its markers don't depend on the camera, so no listener is
    // ever called.
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }
}
