/*
 * A logging facade over android.util.Log, gated by one static flag that starts off, so every
 * message is dropped until setEnableLog(true) is called. fullD splits messages longer than 1024
 * characters into 1024-character lines between start and end markers, all sent through d.
 */
package com.jaltatia.smbcloudsdk.util;

import android.util.Log;

public class SMBCloudSDKLog {

    /**
     * Shared by every level method and read on each call, so toggling it affects later calls
     * immediately.
     */
    private static boolean enabled = false;

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * Example: a 2500-character message logs the start marker, then lines of 1024, 1024 and 452
     * characters, then the end marker. The last 452 characters are written by the check after the
     * loop. A null message throws.
     */
    public static void fullD(String tag, String msg) {
        if (msg.length() <= 1024) {
            d(tag, msg);
            return;
        }
        d(tag, "************** start logcat**************");
        int curLength = 0;
        int maxLength = 1024;
        StringBuilder appendLog = new StringBuilder();
        char[] dataArr = msg.toCharArray();
        for (char ch : dataArr) {
            curLength++;
            appendLog.append(ch);
            if (curLength == maxLength || curLength == dataArr.length) {
                d(tag, appendLog.toString());
                appendLog.setLength(0);
                curLength = 0;
            }
        }
        if (curLength != 0) {
            d(tag, appendLog.toString());
        }
        d(tag, "************** end logcat**************");
    }

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }
}
