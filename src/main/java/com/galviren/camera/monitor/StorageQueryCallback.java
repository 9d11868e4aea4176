/*
 * One Function1 class covering four SDK callbacks, chosen by kind, with context and payload reused
 * differently by each. Kind 0 replies whether a device is online. Kind 1 replies with the first
 * storage entry or an error. Kind 2 looks up a device-info bean and passes it on. Every other kind
 * forwards a filled storage bean to a storage callback. Each branch returns Unit.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageInfo;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StorageQueryCallback implements Function1 {
  public final Object context;
  public final Object payload;
  public final int kind;

  /**
   * The handler argument is not stored. This builds kind 1, with the storage bean kept in context
   * and the result in payload.
   */
  public StorageQueryCallback(
            TplinkMethodHandler handler, MethodChannel.Result result, DeviceStorageBean storage) {
    this.kind = 1;
    this.payload = result;
    this.context = storage;
  }

  public StorageQueryCallback(
            Object context, int kind, Object payload) {
    this.kind = kind;
    this.context = context;
    this.payload = payload;
  }

  @Override
  public Object invoke(Object value) {
    switch (kind) {
      case 0: {
        TplinkMethodHandler handler = (TplinkMethodHandler) context;
        MethodChannel.Result result = (MethodChannel.Result) payload;
        Pair response = (Pair) value;
        int[] recordTypes = TplinkMethodHandler.recordTypes;
        int actualErrorCode = ((Integer) response.getFirst()).intValue();
        // The device counts as online only if the request succeeded, a body is present and the
        // body reports online. A failed request is answered as false rather than as an error.
        boolean online =
            SMBCloudSDKContext.INSTANCE.isRequestSuccess(actualErrorCode)
                && response.getSecond() != null
                && ((SMBCloudSDKRegionDeviceBean) response.getSecond()).isOnline();
        result.success(online);
        return Unit.INSTANCE;
      }
      case 1: {
        MethodChannel.Result result = (MethodChannel.Result) payload;
        DeviceStorageBean storage = (DeviceStorageBean) context;
        Integer errorCode = (Integer) value;
        int[] recordTypes = TplinkMethodHandler.recordTypes;
        // Unboxing the code throws if the SDK passes null.
        if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode.intValue())) {
          result.error(
              "STORAGE_QUERY_FAILED",
              SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode),
              errorCode);
        } else {
          HashMap<String, Object> info = new HashMap<String, Object>();
          // When there are no storage entries, storageInfoToMap receives null. Its entries are
          // then copied into a fresh HashMap before the reply.
          info.putAll(
              TplinkMethodHandler.storageInfoToMap(
                  storage.getDeviceStorageInfo().isEmpty()
                      ? null
                      : storage.getDeviceStorageInfo().get(0)));
          result.success(info);
        }
        return Unit.INSTANCE;
      }
      case 2: {
        TplinkMethodHandler.DeviceInfoCallback callback =
              (TplinkMethodHandler.DeviceInfoCallback) context;
          String deviceId = (String) payload;
          int[] recordTypes = TplinkMethodHandler.recordTypes;
          // Hands the bean looked up for this id straight to the callback, with no success check
          // here.
          callback.onDeviceInfo(
              SMBCloudSDKContext.INSTANCE.devGetDeviceInfoBean(deviceId, true));
          return Unit.INSTANCE;
      }
      default: {
        // Kind 3, created by SnapShotStorageCallback, lands here and forwards the bean that
        // devReqGetSDInfo filled.
        TplinkMethodHandler.StorageCallback callback =
              (TplinkMethodHandler.StorageCallback) context;
          DeviceStorageBean storage = (DeviceStorageBean) payload;
          int[] recordTypes = TplinkMethodHandler.recordTypes;
          callback.onStorage(storage);
          return Unit.INSTANCE;
      }
    }
  }
}
