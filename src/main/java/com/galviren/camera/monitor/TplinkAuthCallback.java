package com.galviren.camera.monitor;

/**
 * Authentication completion shared by two flows selected by kind. Both copy
 * authSession.authenticated into sdkInitialized before reporting, so the flag follows the session
 * on failure too.
 */
public final class TplinkAuthCallback implements TplinkAuthSession.Completion {
    public final int kind;
    public final TplinkMethodHandler handler;
    public final Object target;

    public TplinkAuthCallback(TplinkMethodHandler tplinkMethodHandler, Object obj, int i) {
        this.kind = i;
        this.handler = tplinkMethodHandler;
        this.target = obj;
    }

    @Override
    public final void onComplete(int i, String str) {
        switch (this.kind) {
            case 0:
                TplinkMethodHandler tplinkMethodHandler = this.handler;
                StartupTrace startupTrace = (StartupTrace) this.target;
                tplinkMethodHandler.sdkInitialized = tplinkMethodHandler.authSession.authenticated;
                // Kind 0 answers the startup trace with true on code 0. Any other code becomes
                // LOGIN_ERROR, with the code as details.
                if (i == 0) {
                    startupTrace.success(Boolean.TRUE);
                    return;
                } else {
                    startupTrace.error("LOGIN_ERROR", str, i);
                    return;
                }
            // Other kinds wrap a renewal. Failures are only logged, and the code and message are
            // always forwarded unchanged to the wrapped completion.
            default:
                TplinkAuthSession.Completion completion = (TplinkAuthSession.Completion) this.target;
                TplinkMethodHandler tplinkMethodHandler2 = this.handler;
                tplinkMethodHandler2.sdkInitialized = tplinkMethodHandler2.authSession.authenticated;
                if (i != 0) {
                    TplinkMethodHandler.logError(LogMessages.LogMessageBuilder.concat(i, "authentication renewal failed code="));
                }
                completion.onComplete(i, str);
                return;
        }
    }
}
