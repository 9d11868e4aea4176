/*
 * One-argument callback for TP-Link SDK results with two unrelated uses chosen by kind, keeping
 * its three values in untyped fields. Kind 0 receives a request result code for a device. On
 * success it looks up the device info bean and starts an SD card query with a
 * StorageQueryCallback; otherwise it replies STORAGE_QUERY_FAILED. Kind 1 receives an image switch
 * bean, logs it, and tells the ImageFlipCallback whether flip is on, or null when the read failed.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKImageSwitchBean;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StorageInfoCallback implements Function1 {
    public final int kind;
    /**
     * The handler for kind 0, or the channel number for kind 1.
     */
    public final Object first;
    /**
     * The Flutter result for kind 0, or the SDK device info for kind 1.
     */
    public final Object second;
    /**
     * The device id for kind 0, or the flip callback for kind 1.
     */
    public final Object third;

    public StorageInfoCallback(TplinkMethodHandler handler, MethodChannel.Result result, String deviceId) {
        this.kind = 0;
        this.first = handler;
        this.second = result;
        this.third = deviceId;
    }

    /**
     * The handler argument is not stored for kind 1; only the channel, device info and callback
     * are kept.
     */
    public StorageInfoCallback(TplinkMethodHandler handler, Integer channelNo, SMBCloudSDKDeviceInfoBean sdkInfo, TplinkMethodHandler.ImageFlipCallback callback) {
        this.kind = 1;
        this.first = channelNo;
        this.second = sdkInfo;
        this.third = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                TplinkMethodHandler handler = (TplinkMethodHandler) first;
                MethodChannel.Result result = (MethodChannel.Result) second;
                String deviceId = (String) third;
                Integer channelsLabelsReqResult = (Integer) p1;
                int[] recordTypes = TplinkMethodHandler.recordTypes;
                if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(channelsLabelsReqResult.intValue())) {
                    // A null bean for this device ends the request with a "settings unavailable"
                    // error instead of a storage query.
                    SMBCloudSDKDeviceInfoBean deviceInfo = SMBCloudSDKContext.INSTANCE.devGetDeviceInfoBean(deviceId, true);
                    if (deviceInfo == null) {
                        result.error("STORAGE_QUERY_FAILED", "Device settings unavailable", null);
                    } else {
                        // The same instance is handed to both devReqGetSDInfo and
                        // StorageQueryCallback, so both work on one bean.
                        DeviceStorageBean storageInfo = new DeviceStorageBean();
                        SMBCloudSDKContext.INSTANCE.devReqGetSDInfo(handler.getMainScope(), deviceInfo, storageInfo, new StorageQueryCallback(handler, result, storageInfo));
                    }
                } else {
                    // A failure carries the SDK's message for the code, with the raw code as error
                    // details.
                    result.error("STORAGE_QUERY_FAILED", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(channelsLabelsReqResult), channelsLabelsReqResult);
                }
                break;
            default:
                Integer channelNo = (Integer) first;
                SMBCloudSDKDeviceInfoBean sdkInfo = (SMBCloudSDKDeviceInfoBean) second;
                TplinkMethodHandler.ImageFlipCallback flipCallback = (TplinkMethodHandler.ImageFlipCallback) third;
                SMBCloudSDKImageSwitchBean switchBean = (SMBCloudSDKImageSwitchBean) p1;
                int[] recordTypes2 = TplinkMethodHandler.recordTypes;
                MonitorLog.info("MonitorTP", "[ImageFlip] getResult channelNo=" + channelNo + " sdkChannel=" + sdkInfo.getChannelId() + " mode=" + switchBean.getSwitchType() + " code=" + switchBean.getErrorCode());
                // Any non-zero switch type counts as flipped: type 0 gives false and type 1 gives
                // true. A failed code gives null rather than false.
                flipCallback.onImageFlip(SMBCloudSDKContext.INSTANCE.isRequestSuccess(switchBean.getErrorCode()) ? Boolean.valueOf(switchBean.getSwitchType() != 0) : null);
                break;
        }
        return unit;
    }
}
