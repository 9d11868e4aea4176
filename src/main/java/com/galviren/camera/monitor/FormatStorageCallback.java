/*
 * Receives the SDK result of one format request and either stops or continues the handler's
 * formatDisks sequence. On success, or on code 162, it calls handler.formatDisks again with the
 * same device, storage and device list, retryCount plus one and the same Result. Any other failure
 * answers the Flutter call with false. Progress and request notifications are ignored.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceFormatCallback;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

class FormatStorageCallback implements DeviceFormatCallback {
    public final int retryCount;
    public final TplinkMethodHandler handler;
    public final MethodChannel.Result result;
    public final SMBCloudSDKDeviceInfoBean deviceInfo;
    public final DeviceStorageBean storage;
    public final ArrayList devices;

    public FormatStorageCallback(TplinkMethodHandler handler, MethodChannel.Result result, SMBCloudSDKDeviceInfoBean deviceInfo, DeviceStorageBean storage, ArrayList devices, int retryCount) {
        this.handler = handler;
        this.result = result;
        this.deviceInfo = deviceInfo;
        this.storage = storage;
        this.devices = devices;
        this.retryCount = retryCount;
    }

    @Override
    public void onFinish(int errorCode) {
        boolean isRequestSuccess = SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode);
        // Error code 162 is accepted like a success and moves on to the next step.
        if (!isRequestSuccess && errorCode != 162) {
            // Replying false ends the sequence, because formatDisks is not called again for this
            // Result.
            this.result.success(Boolean.FALSE);
            return;
        }
        handler.formatDisks(this.deviceInfo, this.storage, this.devices, this.retryCount + 1, this.result);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRequest() {
    }
}
