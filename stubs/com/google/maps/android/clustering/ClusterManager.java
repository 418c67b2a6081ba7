// Stand-in for the Maps utility library's ClusterManager (it draws only on the real Google map):
// it keeps the items and has its renderer draw each of them as a marker; nearby items are not
// grouped.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void setAnimation(boolean animate) {
    }

    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
    }

    public void addItem(T item) {
        synchronized (items) {
            items.add(item);
        }
    }

    /** Draws the current items in place of the markers drawn before. */
    public void cluster() {
        synchronized (items) {
            renderer.onClustersChanged(new ArrayList<>(items));
        }
    }

    /** Items are not grouped, so the markers do not change with the camera. */
    @Override
    public void onCameraIdle() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
