package com.lorreno.common.log;

/**
 * Short form of LCLogger used by the older SDK classes.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        LCLogger.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        LCLogger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LCLogger.e(tag, msg);
    }
}
