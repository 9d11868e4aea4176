/*
 * Collects the ids of devices that match one private-project query while the SDK loads devices,
 * then hands completion to the main thread. onLoadDevices keeps a device only when its project id
 * equals query.projectName and its normalized MAC equals query.normalizedMac, and adds its trimmed
 * id to query.matchedDevices. onFinish posts a ChannelTask to handler.mainHandler carrying the
 * error code, the query, the pending ActionRunnable, the reply, the project id and the MAC.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.bean.DeviceListLoaderListener;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Locale;

class PrivateProjectDeviceListCallback implements DeviceListLoaderListener {
    public final ActionRunnable pendingResult;
    public final MethodChannel.Result reply;
    public final String projectId;
    public final String mac;
    public final TplinkPrivateProjectDeviceQuery query;
    public final TplinkMethodHandler handler;

    public PrivateProjectDeviceListCallback(TplinkMethodHandler tplinkMethodHandler, TplinkPrivateProjectDeviceQuery tplinkPrivateProjectDeviceQuery, ActionRunnable action, MethodChannel.Result result, String projectId, String mac) {
        this.handler = tplinkMethodHandler;
        this.query = tplinkPrivateProjectDeviceQuery;
        this.pendingResult = action;
        this.reply = result;
        this.projectId = projectId;
        this.mac = mac;
    }

    @Override
    public void onFinish(int errorCode) {
        this.handler.mainHandler.post(new ChannelTask(this, errorCode, this.query, this.pendingResult, this.reply, this.projectId, this.mac));
    }

    @Override
    public void onLoadDevices(ArrayList<SMBCloudSDKRegionDeviceBean> list) {
        for (SMBCloudSDKRegionDeviceBean next : list) {
            String deviceProjectId = next.getProjectId();
            String deviceMac = next.getMac();
            String deviceId = next.getDeviceId();
            String normalizedMac = "";
            // A null device id becomes an empty string, which the isEmpty check below drops, so
            // such devices are never collected.
            String trimmedId = deviceId == null ? normalizedMac : deviceId.trim();
            if (this.query.projectName.equals(deviceProjectId)) {
                String wantedMac = this.query.normalizedMac;
                // A null MAC leaves normalizedMac empty; otherwise "aa:bb-cc" becomes "AABBCC".
                if (deviceMac != null) {
                    // Keep only hex digits so MACs compare regardless of separators and case.
                    normalizedMac = deviceMac.replaceAll("[^0-9A-Fa-f]", normalizedMac).toUpperCase(Locale.ROOT);
                }
                if (wantedMac.equals(normalizedMac)) {
                    // Ids that are blank after trimming are skipped; an id such as " cam1 " is
                    // stored as "cam1".
                    if (!trimmedId.isEmpty()) {
                        this.query.matchedDevices.add(trimmedId);
                    }
                }
            }
        }
    }
}
