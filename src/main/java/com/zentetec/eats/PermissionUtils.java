package com.zentetec.eats;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks Android for a runtime permission and reads its answer.
 */
public abstract class PermissionUtils {

    // The answer comes back to the activity's onRequestPermissionsResult with requestId.
    public static void requestPermission(AppCompatActivity activity, int requestId,
            String permission, boolean finishActivity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }

    // true if permission is among grantPermissions and was granted
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults,
            String permission) {
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
