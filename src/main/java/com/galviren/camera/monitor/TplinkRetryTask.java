/*
 * Runs on the main thread after a token expiry and refreshes authentication, but only if no newer
 * login has started since the expiring request.
 */
package com.galviren.camera.monitor;

public final class TplinkRetryTask implements Runnable {
    public final TplinkDriverCallback owner;

    public final long requestId;

    public final long timestamp;

    public TplinkRetryTask(TplinkDriverCallback owner, long requestId, long timestamp) {
        this.owner = owner;
        this.requestId = requestId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        TplinkMethodHandler tplinkMethodHandler = this.owner.handler;
        // Ignore expiries reported for an earlier login.
        if (this.requestId == tplinkMethodHandler.loginGeneration) {
            // The stored timestamp is passed on, and the completion does nothing with its result.
            tplinkMethodHandler.refreshAuthentication(this.timestamp, new NoopCompletion(1));
        }
    }
}
