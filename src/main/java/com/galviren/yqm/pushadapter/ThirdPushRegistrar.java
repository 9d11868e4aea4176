/*
 * Static helpers for vendor push setup: reading one manifest meta-data value, checking that it is
 * usable, and running one vendor's registration with its outcome logged.
 */
package com.galviren.yqm.pushadapter;

import android.app.Application;
import android.os.BaseBundle;
import android.util.Log;

abstract class ThirdPushRegistrar {
    public static boolean requested = false;

    /**
     * Flag 128 is PackageManager.GET_META_DATA; a value of any type comes back through toString,
     * and a missing key, a missing bundle or a failed lookup gives null.
     */
    public static String readMetaData(Application app, String key) {
        Object value;
        try {
            BaseBundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), 128).metaData;
            if (meta == null) {
                value = null;
            } else {
                value = meta.get(key);
            }
            if (value != null) {
                return value.toString();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rejects null, blank values and any value that still contains ${.
     */
    public static boolean hasValue(String value) {
        return (value == null || value.trim().isEmpty() || value.contains("${")) ? false : true;
    }

    /**
     * Runs registrar on the calling thread inside a StartupTrace whose delegate is null, so only
     * logStage may be used on it. A RuntimeException is caught and logged by class name only; any
     * other Throwable propagates.
     */
    public static void register(String vendor, Runnable registrar) {
        final StartupTrace t = new StartupTrace("push.vendor.".concat(vendor), null);
        try {
            registrar.run();
            t.logStage("REGISTER_RETURNED");
            Log.i("YqmPush", "[PUSH_VENDOR_REQUESTED] vendor=".concat(vendor));
        } catch (RuntimeException e) {
            t.logStage("REGISTER_ERROR");
            Log.e("YqmPush", "[PUSH_VENDOR_FAILED] vendor=" + vendor + " error=" + e.getClass().getSimpleName());
        }
    }

    public static void logSkipped(String vendor) {
        Log.w("YqmPush", "[PUSH_VENDOR_SKIPPED] vendor=" + vendor + " configAvailable=false");
    }
}
