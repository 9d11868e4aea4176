/*
 * Runs as the VMSPlayerManager init callback and starts the live preview for one view. It first
 * checks that the view still maps to this session. It then derives the requested resolution from
 * the quality string, records third-stream support and the chosen definition on the session, and
 * starts preview at whatever resolution TplinkMethodHandler.resolveDefinition returns.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.Resolution;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PreviewInitCallback implements Function0 {
    public final TplinkMethodHandler handler;
    public final String viewId;
    public final TplinkMethodHandler.PlayerSession session;
    public final String deviceSerial;
    public final String quality;

    public PreviewInitCallback(TplinkMethodHandler handler, String viewId, TplinkMethodHandler.PlayerSession session, String deviceSerial, String quality) {
        this.handler = handler;
        this.viewId = viewId;
        this.session = session;
        this.deviceSerial = deviceSerial;
        this.quality = quality;
    }

    @Override
    public Object invoke() {
        // If the view now holds a different session, this callback is stale and must not start a
        // preview on the replaced manager.
        if (handler.playerSessions.get(viewId) != session) {
            TplinkMethodHandler.logDebug("ignore stale preview init callback viewId=" + viewId);
            return Unit.INSTANCE;
        }
        VMSPlayerManager playerManager = session.playerManager;
        SMBCloudSDKRegionDeviceBean regionDevice = playerManager.getDeviceBean();
        SMBCloudSDKDeviceInfoBean deviceInfo = SMBCloudSDKContext.INSTANCE.devGetDeviceInfoBean(deviceSerial, true);
        // Quality maps sd to VGA and superHd to THIRD; anything else, including null, maps to HD.
        Resolution requestedResolution = "sd".equals(quality) ? Resolution.VGA : "superHd".equals(quality) ? Resolution.THIRD : Resolution.HD;
        // Stored before resolveDefinition is called with this session.
        session.thirdStreamSupported = regionDevice != null && regionDevice.isSupportExStream(Resolution.THIRD.getValue());
        Resolution resolution = TplinkMethodHandler.resolveDefinition(session, requestedResolution);
        // A null quality is recorded as hd, matching the HD default above.
        session.definition = quality == null ? "hd" : quality;
        TplinkMethodHandler.logDebug("VMSPlayerManager.init callback viewId=" + viewId + " initSuccess=" + playerManager.isInitSuccess()
                + " device=" + TplinkMethodHandler.describeRegionDevice(regionDevice)
                + " deviceInfo=" + TplinkMethodHandler.describeDeviceInfo(deviceInfo)
                + " requestedResolution=" + requestedResolution
                + " calling startPreview resolution=" + resolution
                + " resolutionValue=" + resolution.getValue());
        playerManager.startPreview(resolution);
        return Unit.INSTANCE;
    }
}
