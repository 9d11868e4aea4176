/*
 * The app's log: each call writes its parts, joined by spaces, under the tag "yqm"; a Throwable
 * part is written with its stack trace.
 */
package com.galviren.yqm.tools;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "yqm";

    public static void log(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void error(Object... parts) {
        Log.e(TAG, join(parts));
    }

    private static String join(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        return text.toString();
    }
}
