/*
 * Both entry points complete the same channel result. A snapshot reply sends the saved path, or
 * null when the SDK reports failure. A device-info reply starts an SD-card query, and its outcome
 * reaches the result through a StorageFilterCallback.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

import io.flutter.plugin.common.MethodChannel;

// Replies with a snapshot path, or queries device storage once the device info is known.
public final class SnapShotStorageCallback
        implements VMSPlayerManager.SnapShotCallback,
                   TplinkMethodHandler.DeviceInfoCallback {
  public final TplinkMethodHandler handler;
  public final MethodChannel.Result result;

  public SnapShotStorageCallback(
            TplinkMethodHandler handler, MethodChannel.Result result) {
    this.handler = handler;
    this.result = result;
  }

  public void onSnapShot(int errorCode, String truePath) {
    int[] recordTypes = TplinkMethodHandler.recordTypes;
    String savedPath =
        SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode) ? truePath : null;
    result.success(savedPath);
  }

  public void onDeviceInfo(SMBCloudSDKDeviceInfoBean info) {
    int[] recordTypes = TplinkMethodHandler.recordTypes;
    StorageFilterCallback callback =
        new StorageFilterCallback(handler, info, result);
    DeviceStorageBean bean = new DeviceStorageBean();
    // Without device info, no query is made and the filter callback receives an empty storage bean
    // straight away.
    if (info == null) {
      callback.onStorage(bean);
    } else {
      // The query fills the bean, and a kind 3 StorageQueryCallback then hands that bean to the
      // filter callback.
      SMBCloudSDKContext.INSTANCE.devReqGetSDInfo(
          handler.getMainScope(),
          info,
          bean,
          new StorageQueryCallback(callback, 3, bean));
    }
  }
}
