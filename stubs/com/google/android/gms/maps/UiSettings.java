// Stand-in for Google Maps' UiSettings (the real map needs Google Play services).
package com.google.android.gms.maps;

public class UiSettings {
    boolean zoomControls, compass, mapToolbar, myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
