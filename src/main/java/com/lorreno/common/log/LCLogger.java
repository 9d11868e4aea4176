package com.lorreno.common.log;

import android.util.Log;

/**
 * The SDK's log. Lines go to logcat; setLogFile names the file that the device log would be
 * written to, which this build keeps only as a setting.
 */
public final class LCLogger {
    private static String logFile;

    private LCLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void setLogFile(String path, int maxSize, int count) {
        logFile = path;
    }
}
