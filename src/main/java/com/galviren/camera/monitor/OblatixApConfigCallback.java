/*
 * Turns EZOpenSDK AP hotspot provisioning callbacks into a Flutter reply through
 * OblatixMethodHandler.postProvisionResult. Each callback first compares its captured requestId
 * with the handler's provisionRequestId. A new start, stopApProvision or destroySdk increments
 * that counter, so after any of them everything from this attempt is dropped.
 */
package com.galviren.camera.monitor;

import com.oblatix.sdk.configwifi.EZConfigWifiErrorEnum;
import com.oblatix.sdk.configwifi.EZConfigWifiInfoEnum;
import com.videogo.wificonfig.APWifiConfig;

import io.flutter.plugin.common.MethodChannel;

// Reports AP provisioning callbacks for the current provisioning request only.
class OblatixApConfigCallback extends APWifiConfig.APConfigCallback {

    /**
     * Snapshot of provisionRequestId taken when this attempt started.
     */
    public final int requestId;
    public final OblatixMethodHandler handler;
    public final String deviceSerial;
    public final MethodChannel.Result result;

    public OblatixApConfigCallback(int requestId, OblatixMethodHandler outer, MethodChannel.Result result, String deviceSerial) {
        this.requestId = requestId;
        this.handler = outer;
        this.result = result;
        this.deviceSerial = deviceSerial;
    }

    @Override
    public final void onSuccess() {
        if (this.requestId != this.handler.provisionRequestId) {
            return;
        }
        this.handler.debugLog("AP provision WiFi configuration sent serial=" + this.deviceSerial);
        // Success here carries no message; onInfo reports success with the SDK message once the
        // device reaches the platform, so both paths may post for the same attempt.
        this.handler.postProvisionResult(this.requestId, this.result, true, null, null);
    }

    @Override
    public final void onInfo(int code, String message) {
        if (this.requestId != this.handler.provisionRequestId) {
            return;
        }
        this.handler.debugLog("AP provision callback serial=" + this.deviceSerial + " code=" + code);
        // Other info codes are only logged.
        if (code == EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code) {
            this.handler.postProvisionResult(this.requestId, this.result, true, null, message);
        }
    }

    @Override
    public final void OnError(int code) {
        if (this.requestId != this.handler.provisionRequestId) {
            return;
        }
        MonitorLog.warning("MonitorOblatix", "AP provision error serial=" + this.deviceSerial + " code=" + code);
        // This error code produces no reply, so the attempt stays pending until a later callback,
        // stopApProvision or destroySdk.
        if (code == EZConfigWifiErrorEnum.PHONE_NOT_CONNECTED_TO_TARGET_WIFI.code) {
            return;
        }
        String errorCode = String.valueOf(code);
        // User refusal and codes 2 through 5 all map to EZ_HOTSPOT_CONNECT_FAILED; any other code
        // is sent as its decimal string, e.g. 7 becomes "7".
        if (code == EZConfigWifiErrorEnum.USER_REFUSED_CONNECTION_REQUEST.code
                || code == 2 || code == 3 || code == 4 || code == 5) {
            errorCode = "EZ_HOTSPOT_CONNECT_FAILED";
        }
        handler.postProvisionResult(this.requestId, this.result, false, errorCode, null);
    }
}
