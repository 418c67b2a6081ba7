package com.zentetec.eats;

import android.location.Location;

/**
 * location change notify
 */
interface location_change_callback {
    // Call when location Changed.
    void loc_change(Location nowLocation);
}
