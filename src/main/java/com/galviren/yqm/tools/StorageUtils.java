/*
 * Whether the app can write to its external storage (where captures and saved pictures go).
 */
package com.galviren.yqm.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean hasStorageAccess(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir)) && dir.canWrite();
    }
}
