/*
 * Reads and writes string values in one private SharedPreferences file, which is looked up again
 * from the SDK's context on each call.
 */
package com.jaltatia.smbcloudsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

/**
 * Small key-value store of the SDK, kept in the app's shared preferences.
 */
public final class SMBCloudSDKStorageUtil {
    private static final String PREFS_NAME = "smbcloudsdk_storage";

    private SMBCloudSDKStorageUtil() {
    }

    private static SharedPreferences prefs() {
        return SMBCloudSDKContext.INSTANCE.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply() returns at once and writes to disk in the background; a read right after still
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }
}
