/*
 * Every level method ends in log, which compares its android.util.Log priority with the static
 * level and either returns or prints one line under this backend's tag. Each backend has its own
 * tag, but all of them share the threshold, so changing level at runtime affects every backend at
 * once.
 */
package com.aliyun.emas.apm;

import android.util.Log;

/**
 * Writes the APM's log lines to logcat under one tag. Lines below the shared level are dropped;
 * the level starts at INFO.
 */
public final class LogBackend {
    /** An android.util.Log priority: VERBOSE 2 ... ERROR 6. */
    public static volatile int level = Log.INFO;

    private final String tag;

    public LogBackend(String tag) {
        this.tag = tag;
    }

    public void verbose(String msg) {
        verbose(msg, null);
    }

    public void debug(String msg) {
        debug(msg, null);
    }

    public void info(String msg) {
        info(msg, null);
    }

    public void warn(String msg) {
        warn(msg, null);
    }

    public void error(String msg) {
        error(msg, null);
    }

    public void verbose(String msg, Throwable throwable) {
        log(Log.VERBOSE, msg, throwable);
    }

    public void debug(String msg, Throwable throwable) {
        log(Log.DEBUG, msg, throwable);
    }

    public void info(String msg, Throwable throwable) {
        log(Log.INFO, msg, throwable);
    }

    public void warn(String msg, Throwable throwable) {
        log(Log.WARN, msg, throwable);
    }

    public void error(String msg, Throwable throwable) {
        log(Log.ERROR, msg, throwable);
    }

    private void log(int priority, String msg, Throwable throwable) {
        // Priorities rise with severity: with level at INFO (4), a DEBUG (3) line returns here
        // while WARN (5) prints.
        if (priority < level) {
            return;
        }
        // The stack trace is added after a newline in the same println, so the message and its
        // trace form one log entry.
        Log.println(priority, tag, throwable == null ? msg : msg + '\n' + Log.getStackTraceString(throwable));
    }
}
