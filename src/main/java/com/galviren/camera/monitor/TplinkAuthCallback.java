/*
 * Finishes an auth session attempt in one of two ways chosen by kind. Both copy
 * authSession.authenticated into sdkInitialized first. Kind 0 answers a StartupTrace with true, or
 * with LOGIN_ERROR and the code. Any other kind logs a nonzero code and forwards the code and
 * message to another Completion.
 */
package com.galviren.camera.monitor;

public final class TplinkAuthCallback implements TplinkAuthSession.Completion {
    public final int kind;
    public final TplinkMethodHandler handler;
    /**
     * A StartupTrace for kind 0 and a Completion otherwise. A target of the wrong type fails with
     * ClassCastException only when onComplete runs.
     */
    public final Object target;

    public TplinkAuthCallback(TplinkMethodHandler handler, Object target, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.target = target;
    }

    @Override
    public final void onComplete(int code, String message) {
        switch (this.kind) {
            case 0:
                StartupTrace startupTrace = (StartupTrace) this.target;
                handler.sdkInitialized = handler.authSession.authenticated;
                if (code == 0) {
                    startupTrace.success(Boolean.TRUE);
                    return;
                } else {
                    startupTrace.error("LOGIN_ERROR", message, code);
                    return;
                }
            default:
                TplinkAuthSession.Completion completion = (TplinkAuthSession.Completion) this.target;
                handler.sdkInitialized = handler.authSession.authenticated;
                if (code != 0) {
                    TplinkMethodHandler.logError(LogMessages.LogMessageBuilder.concat(code, "authentication renewal failed code="));
                }
                completion.onComplete(code, message);
                return;
        }
    }
}
