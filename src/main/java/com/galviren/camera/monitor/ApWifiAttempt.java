package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

public final class ApWifiAttempt implements HikApWifiProvisioner.Attempt {
    public final int mode;
    public final MethodChannel.MethodCallHandler handler;
    public final int sessionId;

    public ApWifiAttempt(MethodChannel.MethodCallHandler handler, int sessionId, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.sessionId = sessionId;
    }

    @Override
    public boolean isActive() {
        // Mode 0 needs an OblatixMethodHandler, any other mode a HikCloudMethodHandler, or the cast
        // throws. The attempt stays active only while its sessionId still matches.
        return mode == 0 ? sessionId == ((OblatixMethodHandler) handler).provisionRequestId : sessionId == ((HikCloudMethodHandler) handler).provisionGeneration;
    }
}
