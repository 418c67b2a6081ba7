// Stand-in for the Maps utility library's ClusterItem (it draws only on the real Google map).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
