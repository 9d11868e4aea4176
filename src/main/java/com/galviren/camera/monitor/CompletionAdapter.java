/*
 * Routes the end of an AP Wi-Fi provisioning attempt back to the handler that started it. Mode 0
 * calls an OblatixMethodHandler directly. Any other mode posts a kind-3 TaskRunnable to the
 * HikCloud main handler.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

public final class CompletionAdapter implements HikApWifiProvisioner.Completion {
    public final int mode;
    public final MethodChannel.MethodCallHandler handler;
    public final int sessionId;
    public final MethodChannel.Result result;

    public CompletionAdapter(MethodChannel.MethodCallHandler handler, int sessionId, MethodChannel.Result result, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.sessionId = sessionId;
        this.result = result;
    }

    @Override
    public void complete(String errorCode, String message) {
        // For the Oblatix path, a null errorCode counts as success.
        if (mode == 0) {
            ((OblatixMethodHandler) handler).postProvisionResult(sessionId, result, errorCode == null, errorCode, message);
            return;
        }
        HikCloudMethodHandler.mainHandler.post(new TaskRunnable((HikCloudMethodHandler) handler, sessionId, result, errorCode, message, 3));
    }
}
