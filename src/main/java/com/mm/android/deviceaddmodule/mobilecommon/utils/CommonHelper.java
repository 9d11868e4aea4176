package com.mm.android.deviceaddmodule.mobilecommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about the device the app runs on.
 */
public final class CommonHelper {
    private CommonHelper() {
    }

    /** Whether the app with this package name is installed. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
