// Stand-in for Google Maps' Marker (the real map needs Google Play services): a marker that
// GoogleMap.addMarker drew.
package com.google.android.gms.maps.model;

import android.util.Log;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void remove() {
        Log.d("GoogleMap", "marker removed " + options.getTitle());
    }
}
