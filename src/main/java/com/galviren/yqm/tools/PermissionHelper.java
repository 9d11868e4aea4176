/*
 * Asks for runtime permissions on behalf of an activity: request runs the callback at once when
 * every permission is already granted, else asks Android and runs it once all are granted. The answer
 * reaches the helper itself (through the activity's result registry), so no host has to pass it on.
 * Only the permissions the app declares for the running Android version are asked for: one the
 * manifest caps below it (WRITE_EXTERNAL_STORAGE) is no longer granted, and an app targeting below 33
 * never asks for one that Android 13 split from an older one: Android grants it with that one.
 */
package com.galviren.yqm.tools;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    public static final int REQUEST_CODE = 0x5eed;
    /** Split in Android 13 from READ_EXTERNAL_STORAGE (the media ones) and ACCESS_FINE_LOCATION (nearby Wi-Fi). */
    private static final List<String> SPLIT_IN_33 = Arrays.asList("android.permission.READ_MEDIA_AUDIO",
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
            "android.permission.NEARBY_WIFI_DEVICES");

    public interface PermissionCallback {
        void onGranted();

        /** A permission was refused; neverAskAgain when Android won't ask for it any more. */
        default void onDenied(boolean neverAskAgain) {
        }
    }

    public final Activity activity;
    private PermissionCallback pending;
    /** The request under way, registered with the activity's result registry until it is answered. */
    private ActivityResultLauncher<String[]> launcher;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermissions(String... permissions) {
        for (String permission : declared(permissions)) {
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
        String[] asked = declared(permissions);
        if (!(activity instanceof ComponentActivity)) {
            ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
            return;
        }
        launcher = ((ComponentActivity) activity).getActivityResultRegistry().register("permissions:" + REQUEST_CODE,
                new ActivityResultContracts.RequestMultiplePermissions(), new GrantsReceiver(asked));
        launcher.launch(asked);
    }

    /** The permissions of these that the app declares for the running Android version. */
    private String[] declared(String[] permissions) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            List<String> requested = info.requestedPermissions == null
                    ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
            boolean before33 = activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU;
            List<String> kept = new ArrayList<>();
            for (String permission : permissions) {
                if (requested.contains(permission) && !(before33 && SPLIT_IN_33.contains(permission))) {
                    kept.add(permission);
                }
            }
            return kept.toArray(new String[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return permissions;
        }
    }

    /** Android's answer to one request, handed to onRequestPermissionsResult; the request ends there. */
    private final class GrantsReceiver implements androidx.activity.result.ActivityResultCallback<Map<String, Boolean>> {
        private final String[] asked;

        GrantsReceiver(String[] asked) {
            this.asked = asked;
        }

        @Override
        public void onActivityResult(Map<String, Boolean> grants) {
            launcher.unregister();
            int[] results = new int[asked.length];
            for (int i = 0; i < asked.length; i++) {
                results[i] = Boolean.TRUE.equals(grants.get(asked[i]))
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            onRequestPermissionsResult(REQUEST_CODE, asked, results);
        }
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
