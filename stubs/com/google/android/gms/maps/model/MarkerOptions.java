// Stand-in for Google Maps' MarkerOptions (the real map needs Google Play services).
package com.google.android.gms.maps.model;

/**
 * Keeps only the position, title and icon; unlike the real MarkerOptions, the icon can't be read
 * back.
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String text) {
        title = text;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
