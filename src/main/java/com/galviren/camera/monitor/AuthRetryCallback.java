/*
 * Wraps a MethodChannel.Result so a platform call is answered at most once. success and error each
 * build a Runnable that delivers the reply, then pass it to completeOnce with a candidate error
 * code. If that code is a Number accepted by TplinkAuthSession.isAuthError and sessionId still
 * equals handler.loginGeneration, the Runnable is placed in a SequenceCheckTask posted to
 * handler.mainHandler instead of running at once.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class AuthRetryCallback implements MethodChannel.Result {
    public final MethodCall call;
    public final boolean isPrivate;
    public final AtomicBoolean completed;
    public final long requestTime;
    public final MethodChannel.Result result;
    public final long sessionId;
    public final TplinkMethodHandler handler;

    public AuthRetryCallback(TplinkMethodHandler handler, MethodChannel.Result result, long sessionId, long requestTime, boolean isPrivate, MethodCall methodCall) {
        this.handler = handler;
        this.result = result;
        this.sessionId = sessionId;
        this.requestTime = requestTime;
        this.isPrivate = isPrivate;
        this.call = methodCall;
        this.completed = new AtomicBoolean();
    }

    public final void completeOnce(Object errorCode, Runnable runnable) {
        // The first of success, error or notImplemented to win this compare-and-set completes the
        // call; later calls from any thread are dropped.
        if (!this.completed.compareAndSet(false, true)) {
            return;
        }
        Object param = errorCode;
        if (param instanceof Number && TplinkAuthSession.isAuthError(((Number) param).intValue())) {
            // A stale login generation skips the check: with sessionId 3 and loginGeneration 4 the
            // reply runs directly.
            if (this.sessionId == handler.loginGeneration) {
                this.handler.mainHandler.post(new SequenceCheckTask(this, this.sessionId, runnable, this.requestTime, this.isPrivate, this.call,
                        this.result));
                return;
            }
        }
        runnable.run();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        completeOnce(errorDetails, new MethodTask(this.result, errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        if (this.completed.compareAndSet(false, true)) {
            this.result.notImplemented();
        }
    }

    @Override
    public void success(Object value) {
        // A non-Map value, or a Map without "errorCode", yields null, which never triggers the
        // auth check.
        Object errorCode = value instanceof Map ? ((Map) value).get("errorCode") : null;
        completeOnce(errorCode, new ActionRunnable(this.result, 23, value));
    }
}
