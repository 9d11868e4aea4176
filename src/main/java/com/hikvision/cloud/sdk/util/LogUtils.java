/*
 * Writes SDK messages to logcat under one tag; debug lines are dropped until setDebugMode(true) is
 * called, and errors always print.
 */
package com.hikvision.cloud.sdk.util;

import android.util.Log;

/**
 * SDK 日志；调试日志只在 CloudOpenSDK.setLogDebugMode(true) 后输出。
 */
public class LogUtils {
    private static final String TAG = "CloudOpenSDK";
    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void deBug(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
