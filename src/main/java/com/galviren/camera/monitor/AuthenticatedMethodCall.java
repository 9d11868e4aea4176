/*
 * Resumes a Flutter method call that was held back for authentication. When the auth session
 * completes, it copies the session's authenticated flag into the handler's sdkInitialized. It then
 * fails the result with AUTH_FAILED on a nonzero code, or replays the call through handleWithAuth.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class AuthenticatedMethodCall implements TplinkAuthSession.Completion {
    public final TplinkMethodHandler handler;
    public final MethodChannel.Result result;
    public final MethodCall call;

    public AuthenticatedMethodCall(TplinkMethodHandler handler, MethodChannel.Result result, MethodCall call) {
        this.handler = handler;
        this.result = result;
        this.call = call;
    }

    @Override
    public final void onComplete(int code, String message) {
        // Synced before branching, so the flag reflects the outcome even when the call fails.
        this.handler.sdkInitialized = this.handler.authSession.authenticated;
        if (code != 0) {
            this.result.error("AUTH_FAILED", message, code);
        } else {
            this.handler.handleWithAuth(this.call, this.result, true);
        }
    }
}
