// Stand-in for Google Maps' UiSettings (the real map needs Google Play services): the stand-in
// map draws no controls, so the settings change nothing.
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
