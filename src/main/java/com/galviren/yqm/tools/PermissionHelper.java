/*
 * Asks for runtime permissions on behalf of an activity: request runs the callback at once when
 * every permission is already granted, else asks Android and runs it from onRequestPermissionsResult
 * once all are granted.
 */
package com.galviren.yqm.tools;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    public static final int REQUEST_CODE = 0x5eed;

    public interface PermissionCallback {
        void onGranted();

        /** A permission was refused; neverAskAgain when Android won't ask for it any more. */
        default void onDenied(boolean neverAskAgain) {
        }
    }

    public final Activity activity;
    private PermissionCallback pending;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(PermissionCallback callback, String... permissions) {
        if (hasPermissions(permissions)) {
            callback.onGranted();
            return;
        }
        pending = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                PermissionCallback denied = pending;
                pending = null;
                denied.onDenied(!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]));
                return;
            }
        }
        PermissionCallback callback = pending;
        pending = null;
        callback.onGranted();
    }
}
