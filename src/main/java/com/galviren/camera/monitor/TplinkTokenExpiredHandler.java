/*
 * Receives the SDK's token-expired notice and moves it to the main thread as a TplinkRetryTask,
 * keeping the login generation and timestamp so stale expiries can be ignored.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.bean.TokenExpiredHandler;

public final class TplinkTokenExpiredHandler implements TokenExpiredHandler {
    public final TplinkDriverCallback owner;

    public final long requestId;

    public final long timestamp;

    public TplinkTokenExpiredHandler(TplinkDriverCallback owner, long requestId, long timestamp) {
        this.owner = owner;
        this.requestId = requestId;
        this.timestamp = timestamp;
    }

    @Override
    public final void onTokenExpired() {
        TplinkDriverCallback owner = this.owner;
        owner.handler.mainHandler.post(new TplinkRetryTask(owner, this.requestId, this.timestamp));
    }
}
