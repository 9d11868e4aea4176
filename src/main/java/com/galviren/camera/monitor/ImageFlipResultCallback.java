/*
 * Kotlin callback that logs the SDK result code for an image flip on a channel, then answers the
 * Flutter result with true on success, or with an SDK_ERROR error carrying the SDK's message and
 * the code.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Answers the image flip request with the SDK result code.
public final class ImageFlipResultCallback implements Function1 {
    public final Integer channelNo;
    public final SMBCloudSDKDeviceInfoBean deviceInfo;
    public final int mode;
    public final MethodChannel.Result result;

    public ImageFlipResultCallback(TplinkMethodHandler handler, Integer channelNo, SMBCloudSDKDeviceInfoBean deviceInfo, int mode, MethodChannel.Result result) {
        this.channelNo = channelNo;
        this.deviceInfo = deviceInfo;
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a non-null Integer, since intValue is called on it;
        // isRequestSuccess decides between the two replies.
        Integer code = (Integer) object;
        int[] recordTypes = TplinkMethodHandler.recordTypes;
        StringBuilder sb = new StringBuilder("[ImageFlip] setResult channelNo=");
        sb.append(channelNo);
        sb.append(" sdkChannel=");
        sb.append(deviceInfo.getChannelId());
        sb.append(" mode=");
        sb.append(mode);
        sb.append(" code=");
        sb.append(code);
        MonitorLog.info("MonitorTP", sb.toString());
        if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(code.intValue())) {
            result.error("SDK_ERROR", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(code.intValue()), code);
        } else {
            result.success(Boolean.TRUE);
        }
        // Returns Kotlin's Unit to satisfy the Function1 contract.
        return Unit.INSTANCE;
    }
}
