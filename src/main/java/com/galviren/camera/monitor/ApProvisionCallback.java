package com.galviren.camera.monitor;

import com.oblatix.sdk.configwifi.EZConfigWifiInfoEnum;
import com.oblatix.sdk.configwifi.common.EZConfigWifiCallback;

import io.flutter.plugin.common.MethodChannel;

/** 监听 AP 配网状态回调 */
class ApProvisionCallback extends EZConfigWifiCallback {
    public final HikCloudMethodHandler this$0;
    public final String val$serial;
    public final int val$requestId;
    public final MethodChannel.Result val$result;

    public ApProvisionCallback(HikCloudMethodHandler this$0, String val$serial, int val$requestId, MethodChannel.Result result) {
        this.this$0 = this$0;
        this.val$serial = val$serial;
        this.val$requestId = val$requestId;
        this.val$result = result;
    }

    @Override // com.oblatix.sdk.configwifi.common.EZConfigWifiCallback
    public final void onError(int errorCode, String msg) {
        super.onError(errorCode, msg);
        HikCloudMethodHandler.logError("startApProvision error serial=" + this.val$serial + " code=" + errorCode);
        // The log treats code 111 as a transient check. The request keeps waiting and the result
        // is left unanswered.
        if (errorCode == 111) {
            HikCloudMethodHandler.logDebug("startApProvision transient target-wifi check; continue waiting serial=" + this.val$serial + " code=" + errorCode);
        } else {
            // Every other error code finishes the request, passed on as a string together with the
            // message.
            HikCloudMethodHandler.mainHandler.post(new TaskRunnable(this.this$0, this.val$requestId, this.val$result, String.valueOf(errorCode), msg, 3));
        }
    }

    @Override // com.oblatix.sdk.configwifi.common.EZConfigWifiCallback
    public final void onInfo(int infoCode, String msg) {
        super.onInfo(infoCode, msg);
        HikCloudMethodHandler.logDebug("startApProvision info serial=" + this.val$serial + " code=" + infoCode);
        // Only these two info codes finish the request, with a null error code. Any other info
        // code is just logged.
        if (infoCode == EZConfigWifiInfoEnum.CONNECTING_SENT_CONFIGURATION_TO_DEVICE.code || infoCode == EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code) {
            HikCloudMethodHandler.mainHandler.post(new TaskRunnable(this.this$0, this.val$requestId, this.val$result, null, msg, 3));
        }
    }
}
