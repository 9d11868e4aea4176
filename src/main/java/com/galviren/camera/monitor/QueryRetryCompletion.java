/*
 * Decides, after a re-login, whether the interrupted method call is rerun or the fallback runs
 * instead.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// QueryRetryCompletion retries a read-only call once the login succeeded and
// the login generation is still current; otherwise it runs the fallback.
public final class QueryRetryCompletion implements TplinkAuthSession.Completion {
    public final AuthRetryCallback owner;
    public final boolean retryable;
    public final long sessionId;
    public final MethodCall call;
    public final MethodChannel.Result result;
    public final Runnable fallback;

    public QueryRetryCompletion(AuthRetryCallback owner, boolean retryable, long sessionId, MethodCall call, MethodChannel.Result result, Runnable fallback) {
        this.owner = owner;
        this.retryable = retryable;
        this.sessionId = sessionId;
        this.call = call;
        this.result = result;
        this.fallback = fallback;
    }

    @Override
    public final void onComplete(int loginErrorCode, String loginErrorMessage) {
        TplinkMethodHandler host = this.owner.handler;
        // A retry needs a zero login error, a retryable call and a sessionId equal to
        // host.loginGeneration; a login from an older generation falls through to the fallback.
        if (loginErrorCode == 0 && this.retryable && this.sessionId == host.loginGeneration) {
            String method = this.call.method;
            // Only read-style methods are retried: names starting with query or get plus three
            // listed names, so a method such as setX runs the fallback even after a good login.
            if (method.startsWith("query") || method.startsWith("get")
                    || method.equals("isDeviceOnline")
                    || method.equals("requestDeviceDetail")
                    || method.equals("checkActivateStatus")) {
                // Reruns the original call with the same result object, passing false to
                // handleWithAuth.
                host.handleWithAuth(this.call, this.result, false);
                return;
            }
        }
        this.fallback.run();
    }
}
