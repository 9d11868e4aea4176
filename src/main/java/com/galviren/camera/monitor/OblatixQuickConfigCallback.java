/*
 * Receives EZOpenSDK smart-config WiFi status callbacks for one quick provisioning attempt and
 * only logs them; the Flutter call was already answered when the SDK accepted the start. Callbacks
 * whose requestId no longer equals the handler's quickProvisionRequestId are ignored; starts,
 * stops, failed starts and destroySdk all increment that counter.
 */
package com.galviren.camera.monitor;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;

class OblatixQuickConfigCallback extends EZOpenSDKListener.EZStartConfigWifiCallback {

    public final int requestId;
    public final OblatixMethodHandler handler;
    public final String mode;
    public final String deviceSerial;

    public OblatixQuickConfigCallback(OblatixMethodHandler handler, int requestId, String deviceSerial, String mode) {
        super();
        this.handler = handler;
        this.requestId = requestId;
        this.deviceSerial = deviceSerial;
        this.mode = mode;
    }

    @Override  // com.videogo.openapi.EZOpenSDKListener$EZStartConfigWifiCallback
    public final void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status) {
        if(this.requestId != this.handler.quickProvisionRequestId) {
            return;
        }
        // A blank serial from the SDK falls back to the serial the attempt was started with.
        String callbackSerial = OblatixMethodHandler.isBlank(deviceSerial) ? this.deviceSerial : deviceSerial;
        if(status == null) {
            MonitorLog.warning("MonitorOblatix", "quick provision callback serial=" + callbackSerial + " mode=" + this.mode + " status=null");
            return;
        }
        this.handler.debugLog("quick provision callback serial=" + callbackSerial + " mode=" + this.mode + " status=" + status.name() + " code=" + status.code);
    }
}
