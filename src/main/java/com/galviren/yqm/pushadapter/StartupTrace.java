/*
 * Wraps a Flutter MethodChannel.Result so that every reply is delivered on the main thread and
 * each step is logged with timings. The constructor takes an attempt number from a process-wide
 * counter and logs BEGIN; success, error and notImplemented hand delivery to runOnMainThread, and
 * logStage records the time since BEGIN and since the previous stage. The class also works as a
 * bare timer when only logStage is called.
 */
package com.galviren.yqm.pushadapter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicInteger;

final class StartupTrace implements MethodChannel.Result {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Shared by all instances, so attempt numbers rise across components: the first trace gets 1,
     * the next 2, and so on.
     */
    public static final AtomicInteger attemptCounter = new AtomicInteger();
    public final int attempt;
    public final String component;
    public final MethodChannel.Result delegate;
    public long lastStageMs;
    public final long startTimeMs;

    public StartupTrace(String component, MethodChannel.Result delegate) {
        int incrementAndGet = attemptCounter.incrementAndGet();
        this.attempt = incrementAndGet;
        this.component = component;
        this.delegate = delegate;
        long now = SystemClock.elapsedRealtime();
        this.startTimeMs = now;
        this.lastStageMs = now;
        logStage("BEGIN");
    }

    @Override
    public final void success(final Object result) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                deliverSuccess(result);
            }
        });
    }

    private void deliverSuccess(Object result) {
        logStage("RESULT_SUCCESS");
        this.delegate.success(result);
        // The gap between RESULT_SUCCESS and this stage is the time the delegate's success call
        // itself took.
        logStage("AFTER_FLUTTER_CALLBACK");
    }

    @Override
    public final void error(final String code, final String message, final Object details) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                deliverError(code, message, details);
            }
        });
    }

    private void deliverError(String code, String message, Object details) {
        logStage("RESULT_ERROR");
        this.delegate.error(code, message, details);
        logStage("AFTER_FLUTTER_CALLBACK");
    }

    @Override
    public final void notImplemented() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                deliverNotImplemented();
            }
        });
    }

    private void deliverNotImplemented() {
        logStage("RESULT_NOT_IMPLEMENTED");
        this.delegate.notImplemented();
        logStage("AFTER_FLUTTER_CALLBACK");
    }

    /**
     * Runs the action inline when already on the main looper; otherwise it logs RESULT_QUEUED and
     * posts the action, so the delegate is always answered on the main thread, though possibly
     * after this method returns.
     */
    public final void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
            return;
        }
        logStage("RESULT_QUEUED");
        MAIN_HANDLER.post(action);
    }

    /**
     * Synchronized because stages can be logged from both the calling thread and the main thread,
     * and lastStageMs is read and updated each time. Example: BEGIN at 1000 ms, RESULT_QUEUED at
     * 1200 and RESULT_SUCCESS at 1250 log elapsed 200 then 250, and sincePrevious 200 then 50.
     */
    public final synchronized void logStage(String stage) {
        long now = SystemClock.elapsedRealtime();
        Log.i("flutter",
                new StringBuilder("[StartupNative] component=").append(this.component).append(" attempt=").append(this.attempt)
                .append(" stage=").append(stage).append(" elapsedMs=").append(now - this.startTimeMs)
                .append(" sincePreviousMs=").append(now - this.lastStageMs).append(" wallTimeMs=")
                .append(System.currentTimeMillis()).append(" thread=").append(Thread.currentThread().getName())
                .append(" isMainThread=").append(Looper.myLooper() == Looper.getMainLooper()).toString());
        this.lastStageMs = now;
    }
}
