// Stand-in for the Maps utility library's DefaultClusterRenderer (it draws only on the real Google
// map): each item becomes one marker at its position with its title.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each onClustersChanged call removes all earlier markers, then adds one marker per item between
 * the two hooks; unlike the real renderer, it gets plain items, not clusters.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    public void onClustersChanged(List<T> items) {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (T item : items) {
            MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition()).title(item.getTitle());
            onBeforeClusterItemRendered(item, markerOptions);
            Marker marker = map.addMarker(markerOptions);
            markers.add(marker);
            onClusterItemRendered(item, marker);
        }
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T item, Marker marker) {
    }
}
