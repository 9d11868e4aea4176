/*
 * Wraps a Flutter MethodChannel.Result to log startup timing for one attempt of a component. Each
 * mark writes a logcat line with the stage, the time since construction, the time since the
 * previous mark, the wall clock, the thread name and whether it is the main thread. Replies go to
 * the delegate on the main thread, marked RESULT_DELIVERED, and are marked RESULT_QUEUED first
 * when they come from another thread. SdkInitializationWorker also calls mark, so the worker and
 * main threads share this object.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicInteger;

final class StartupTrace implements MethodChannel.Result {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Process-wide counter; each new trace takes the next attempt number, starting at 1.
     */
    public static final AtomicInteger attemptCounter = new AtomicInteger();

    public final String component;
    public final MethodChannel.Result delegate;
    public final int attempt = attemptCounter.incrementAndGet();
    /**
     * elapsedRealtime is monotonic, so the measured gaps are unaffected by wall-clock changes.
     */
    public final long startMs = SystemClock.elapsedRealtime();
    /**
     * Updated after each mark, so sincePreviousMs is the gap between consecutive stages; marks at
     * 100 and 350 ms give 250.
     */
    public long previousMs = startMs;

    public StartupTrace(
            String component,
            MethodChannel.Result delegate
    ) {
        this.component = component;
        this.delegate = delegate;
        // BEGIN is logged during construction, so elapsedMs for BEGIN is about zero and later
        // stages count from here.
        mark("BEGIN");
    }

    /**
     * Synchronized because marks arrive from the worker and main threads, and previousMs is read
     * and written here.
     */
    public final synchronized void mark(String stage) {
        long nowMs = SystemClock.elapsedRealtime();
        StringBuilder message =
                new StringBuilder("[StartupNative] component=")
                .append(component)
                .append(" attempt=").append(attempt)
                .append(" stage=").append(stage)
                .append(" elapsedMs=").append(nowMs - startMs)
                .append(" sincePreviousMs=").append(nowMs - previousMs)
                .append(" wallTimeMs=").append(System.currentTimeMillis())
                .append(" thread=").append(Thread.currentThread().getName())
                .append(" isMainThread=").append(
                        Looper.myLooper() == Looper.getMainLooper());
        Log.i("flutter", message.toString());
        previousMs = nowMs;
    }

    @Override
    public final void success(Object result) {
        runOnMain(() -> {
            mark("RESULT_DELIVERED");
            delegate.success(result);
        });
    }

    @Override
    public final void error(
            String code,
            String message,
            Object details
    ) {
        runOnMain(() -> {
            mark("RESULT_DELIVERED");
            delegate.error(code, message, details);
        });
    }

    @Override
    public final void notImplemented() {
        runOnMain(() -> {
            mark("RESULT_DELIVERED");
            delegate.notImplemented();
        });
    }

    public final void runOnMain(Runnable action) {
        // On the main thread the reply runs immediately, with no RESULT_QUEUED mark.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
            return;
        }
        mark("RESULT_QUEUED");
        mainHandler.post(action);
    }
}
