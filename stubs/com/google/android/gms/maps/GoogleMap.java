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
    OnMyLocationButtonClickListener myLocationButtonClickListener;
    OnMyLocationClickListener myLocationClickListener;
    OnCameraIdleListener cameraIdleListener;
    OnMarkerClickListener markerClickListener;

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
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Log.d(TAG, "marker " + options.getTitle() + " " + options.getPosition());
        return new Marker(options);
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
