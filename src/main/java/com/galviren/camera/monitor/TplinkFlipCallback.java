/*
 * Handles the device info fetched for a TP-Link image-flip request. It checks that the device
 * exists and supports scene flip, resolves which device or NVR channel to flip, and sends the flip
 * request; ImageFlipResultCallback answers the Result afterwards.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;

import io.flutter.plugin.common.MethodChannel;

public final class TplinkFlipCallback implements TplinkMethodHandler.DeviceInfoCallback {
    /**
     * These fields are typed Object and cast in onDeviceInfo, so callers must pass a
     * TplinkMethodHandler, a Result, an Integer and a Boolean.
     */
    public final Object handler;

    public final Object result;

    public final Object channel;

    public final Object enabled;

    public TplinkFlipCallback(Object handler, Object result, Object channel, Object enabled) {
        this.handler = handler;
        this.result = result;
        this.channel = channel;
        this.enabled = enabled;
    }

    @Override
    public void onDeviceInfo(SMBCloudSDKDeviceInfoBean bean) {
        TplinkMethodHandler tplinkMethodHandler = (TplinkMethodHandler) this.handler;
        MethodChannel.Result result = (MethodChannel.Result) this.result;
        Integer channel = (Integer) this.channel;
        Boolean enabled = (Boolean) this.enabled;
        int[] recordTypes = TplinkMethodHandler.recordTypes;
        // The checks run in order (missing device, then no flip support, then no resolvable
        // target), and each failure answers the call with its own error code.
        if (bean == null) {
            result.error("DEVICE_NOT_FOUND", "TP-Link device information is unavailable", null);
        } else if (!bean.isSupportSceneFlip()) {
            result.error("NOT_SUPPORTED", "Device does not support image flip", null);
        } else {
            SMBCloudSDKDeviceInfoBean resolveNvrChannelBean = TplinkMethodHandler.resolveFlipTarget(bean, channel);
            // A null target means the channel or its parent device could not be resolved.
            if (resolveNvrChannelBean == null) {
                result.error("INVALID_CHANNEL", "NVR image flip requires a valid channel and parent device", null);
                return;
            }
            // Enabling the flip sends mode 3, and disabling it sends mode 0.
            int flipMode = enabled.booleanValue() ? 3 : 0;
            // The Result is answered later, by ImageFlipResultCallback, when the SDK reports back.
            SMBCloudSDKContext.INSTANCE.devReqSetImageSwitch(tplinkMethodHandler.getMainScope(), resolveNvrChannelBean, flipMode, new ImageFlipResultCallback(tplinkMethodHandler, channel, resolveNvrChannelBean, flipMode, result));
        }
    }
}
