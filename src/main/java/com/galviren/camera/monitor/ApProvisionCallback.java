/*
 * Relays AP provisioning progress from the Wi-Fi config SDK back to a pending Flutter call. Most
 * errors, and two progress codes, post a TaskRunnable to mainHandler carrying the handler,
 * requestId and result. Error code 111 is only logged and leaves the call open.
 */
package com.galviren.camera.monitor;

import com.oblatix.sdk.configwifi.EZConfigWifiInfoEnum;
import com.oblatix.sdk.configwifi.common.EZConfigWifiCallback;

import io.flutter.plugin.common.MethodChannel;

/** 监听 AP 配网状态回调 */
class ApProvisionCallback extends EZConfigWifiCallback {
    public final HikCloudMethodHandler handler;
    public final String serial;
    public final int requestId;
    public final MethodChannel.Result result;

    public ApProvisionCallback(HikCloudMethodHandler handler, String serial, int requestId, MethodChannel.Result result) {
        this.handler = handler;
        this.serial = serial;
        this.requestId = requestId;
        this.result = result;
    }

    @Override // com.oblatix.sdk.configwifi.common.EZConfigWifiCallback
    public final void onError(int errorCode, String msg) {
        super.onError(errorCode, msg);
        HikCloudMethodHandler.logError("startApProvision error serial=" + this.serial + " code=" + errorCode);
        // Code 111 posts nothing, so the result stays pending and a later error or info callback
        // can still complete it.
        if (errorCode == 111) {
            HikCloudMethodHandler.logDebug("startApProvision transient target-wifi check; continue waiting serial=" + this.serial + " code=" + errorCode);
        } else {
            // The error code is sent as a string, so 42 becomes "42", alongside the SDK message.
            HikCloudMethodHandler.mainHandler.post(new TaskRunnable(this.handler, this.requestId, this.result, String.valueOf(errorCode), msg, 3));
        }
    }

    @Override // com.oblatix.sdk.configwifi.common.EZConfigWifiCallback
    public final void onInfo(int infoCode, String msg) {
        super.onInfo(infoCode, msg);
        HikCloudMethodHandler.logDebug("startApProvision info serial=" + this.serial + " code=" + infoCode);
        // Only these two info codes reply, each with a null code; every other info code is logged
        // and nothing more.
        if (infoCode == EZConfigWifiInfoEnum.CONNECTING_SENT_CONFIGURATION_TO_DEVICE.code || infoCode == EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code) {
            HikCloudMethodHandler.mainHandler.post(new TaskRunnable(this.handler, this.requestId, this.result, null, msg, 3));
        }
    }
}
