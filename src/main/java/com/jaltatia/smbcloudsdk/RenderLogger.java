/*
 * Static helpers that pass a tag and message to android.util.Log at five levels: log writes at
 * verbose, then debug, info, warn and error.
 */
package com.jaltatia.smbcloudsdk;

import android.util.Log;

/**
 * The renderer's log, written to Android's log.
 */
public final class RenderLogger {
    /**
     * Private so the class is never instantiated; every call goes through the static methods.
     */
    private RenderLogger() {
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
