/*
 * Single-argument SDK callbacks that move to the main handler before the channel result is
 * touched. Kind 0 takes a bare error code and posts an ActionTask. Kind 1 takes an (error code,
 * region device) pair, logs it, and posts a ChannelReplyTask. The shared pending flag and the
 * tracker are only passed along to those tasks and are never read here.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DeviceDetailResponseListener implements Function1 {
  public final int kind;
  public final TplinkMethodHandler handler;
  public final String deviceId;
  public final AtomicBoolean pending;
  public final MethodTask tracker;
  public final MethodChannel.Result result;

  /**
   * The two constructors differ only in argument order: this one selects kind 1 (a pair response),
   * and the other selects kind 0 (an error code).
   */
  public DeviceDetailResponseListener(
      TplinkMethodHandler handler,
      String deviceId,
      AtomicBoolean pending,
      MethodTask tracker,
      MethodChannel.Result result) {
    this.kind = 1;
    this.handler = handler;
    this.deviceId = deviceId;
    this.pending = pending;
    this.tracker = tracker;
    this.result = result;
  }

  public DeviceDetailResponseListener(
      TplinkMethodHandler handler,
      AtomicBoolean pending,
      MethodTask tracker,
      String deviceId,
      MethodChannel.Result result) {
    this.kind = 0;
    this.handler = handler;
    this.pending = pending;
    this.tracker = tracker;
    this.deviceId = deviceId;
    this.result = result;
  }

  @Override
  public Object invoke(Object value) {
    switch (kind) {
      case 0: {
        // The boxed code is forwarded unchanged; it is not unboxed or checked here.
        Integer errorCode = (Integer) value;
        handler.mainHandler.post(
            new ActionTask(handler, pending, tracker, deviceId, errorCode, result, 4));
        return Unit.INSTANCE;
      }
      default: {
        Pair response = (Pair) value;
        // Unboxing throws if the pair's first element is null. The body may be null and is passed
        // to the logger and the reply task either way.
        int errorCode = (Integer) response.getFirst();
        SMBCloudSDKRegionDeviceBean body = (SMBCloudSDKRegionDeviceBean) response.getSecond();
        TplinkMethodHandler.logDebug(
            "requestDeviceDetail response deviceId="
                + deviceId
                + " success="
                + SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode)
                + " errorCode="
                + errorCode
                + " detail="
                + TplinkMethodHandler.describeRegionDevice(body));
        handler.mainHandler.post(
            new ChannelReplyTask(handler, pending, tracker, errorCode, body, result));
        return Unit.INSTANCE;
      }
    }
  }
}
