/*
 * Launches the class that the package manager names as the launcher entry, on Taipei time with the
 * network location provider on. It answers a permission request if one was made, waits for the
 * map's first marker, and prints each shown dialog's title and message. All log output goes to
 * standard out.
 */
package com.zentetec.eats;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.TimeZone;

/**
 * Starts the app as its launcher does, on a phone set to Taipei time, and prints its log and
 * dialogs: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Streaming ShadowLog to System.out prints each log line as it is written, including the
        // map's markers.
        ShadowLog.stream = System.out;
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
        Context context = RuntimeEnvironment.getApplication();
        // location is on, and the user allows the app to use it when asked
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Answers only if a request was made, granting fine location and calling back with that
        // request's code.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Polls up to 50 times at 100 ms, about five seconds, until a map log entry contains
        // "marker", and does not fail if none does.
        for (int i = 0; i < 50 && !ShadowLog.getLogsForTag("GoogleMap").toString().contains("marker"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Reads appcompat's alert title and the platform message view, so each shown dialog
            // must have both.
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("[dialog] " + title.getText() + ": " + message.getText());
        }
    }
}
