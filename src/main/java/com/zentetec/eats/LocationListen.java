/*
 * Receives location fixes from the platform LocationManager and passes each non-null fix to a
 * location_change_callback. The constructor stores the context, manager and callback, and adds a
 * suffix to the log tag so several instances can be told apart. A SecurityException raised while
 * handling a fix is only logged. Status and provider enable/disable events are ignored.
 */
package com.zentetec.eats;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

//<c> ********< >********< >********< >********< >********< >********< >********< >********
//    Listen class
//<c> ********< >********< >********< >********< >********< >********< >********< >********
class LocationListen implements LocationListener {
    /**
     * Receives each delivered non-null fix.
     */
    private location_change_callback loc_listen=null;
    public  LocationManager lmgr;
    private String TAG="Listener";
    Context ctx=null;
    public Criteria criteria;
    private Location lastLocation=null;
    //<f>=======< >=======< >=======< >=======< >=======< >=======< >=======< >=======
    // Construction function
    //<f>=======< >=======< >=======< >=======< >=======< >=======< >=======< >=======
    public LocationListen(Context context,location_change_callback lis,LocationManager mr,String ls){
        ctx=context;
        lmgr=mr;
        loc_listen=lis;
        // For example, a suffix of "GPS" gives the log tag "ListenerGPS".
        TAG=TAG+ls;
    }
    //<f>=======< >=======< >=======< >=======< >=======< >=======< >=======< >=======
    // Callback when change location was triggered
    //<f>=======< >=======< >=======< >=======< >=======< >=======< >=======< >=======
    @Override
    public void onLocationChanged(Location loc) {
        try {
            criteria = new Criteria();
            // Reports the fix that was delivered.
            lastLocation=loc;
            // A null fix is only logged and does not reach the callback.
            if(lastLocation!=null) {

                // notify "My" class/callback that lastLocation was changed.
                loc_listen.loc_change(lastLocation);
                Log.d(TAG, "onLocationChanged() ok");
            } else
                Log.e(TAG,"onLocationChanged(..) get location fail");
        } catch (java.lang.SecurityException ex) {
            // A SecurityException from the callback is logged only.
            Log.d( TAG,   "@@@@ ERROR:" + ex.getLocalizedMessage() + " @@@@");
        }
    }

    /**
     * Provider status changes are not forwarded.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
