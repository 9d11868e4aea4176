/*
 * Stand-in (stubs/) for the device-add module's log helper (com.mm.android.deviceaddmodule, the
 * Imou/LC device-add SDK, not in the tree): debug lines go to Android's log.
 */
package com.mm.android.deviceaddmodule.mobilecommon.utils;

import android.util.Log;

public class LogUtil {
    public static void debugLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
