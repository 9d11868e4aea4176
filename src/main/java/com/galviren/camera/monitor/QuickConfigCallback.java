/*
 * Callbacks for a quick-config run started under requestId. Errors are logged only while requestId
 * still equals handler.quickConfigGeneration, and info is passed to the superclass with no further
 * effect.
 */
package com.galviren.camera.monitor;

import com.oblatix.sdk.configwifi.common.EZConfigWifiCallback;

/** quickConfig 启动后的回调 */
class QuickConfigCallback extends EZConfigWifiCallback {
    public final HikCloudMethodHandler handler;
    public final int requestId;

    public QuickConfigCallback(HikCloudMethodHandler handler, int requestId) {
        this.handler = handler;
        this.requestId = requestId;
    }

    @Override // com.oblatix.sdk.configwifi.common.EZConfigWifiCallback
    public final void onError(int errorCode, String msg) {
        super.onError(errorCode, msg);
        // Once the generation has moved on from requestId, the error is dropped without logging.
        if (this.requestId != handler.quickConfigGeneration) {
            return;
        }
        HikCloudMethodHandler.logError("Quick config failed after start errorCode=" + errorCode);
    }

    @Override // com.oblatix.sdk.configwifi.common.EZConfigWifiCallback
    public final void onInfo(int code, String message) {
        super.onInfo(code, message);
        int generation = handler.quickConfigGeneration;
    }
}
