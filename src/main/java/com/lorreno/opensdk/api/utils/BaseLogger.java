/*
 * Sends the open-API client's debug, info and error lines to LCLogger under the single tag
 * LCOpenApiClient, so they can be filtered together in logcat.
 */
package com.lorreno.opensdk.api.utils;

import com.lorreno.common.log.LCLogger;

/**
 * Log of the open-API client.
 */
public final class BaseLogger {
    private static final String TAG = "LCOpenApiClient";

    private BaseLogger() {
    }

    public static void d(String msg) {
        LCLogger.d(TAG, msg);
    }

    public static void i(String msg) {
        LCLogger.i(TAG, msg);
    }

    public static void e(String msg) {
        LCLogger.e(TAG, msg);
    }
}
