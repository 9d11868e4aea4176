/*
 * Carries the state of a resolution request for one device. When the SDK reports back with a code
 * and a name, it hands everything to a PrivateServerDispatchTask on the main handler.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeviceResolutionCallback implements Function2<Integer, String, Unit> {
  public final TplinkMethodHandler handler;
  public final AtomicBoolean flag;
  public final MethodTask tracker;
  public final String deviceId;
  public final String deviceName;
  public final String token;
  public final int resolution;
  public final MethodChannel.Result result;

  public DeviceResolutionCallback(
      TplinkMethodHandler handler,
      AtomicBoolean flag,
      MethodTask tracker,
      String deviceId,
      String deviceName,
      String token,
      int resolution,
      MethodChannel.Result result) {
    this.handler = handler;
    this.flag = flag;
    this.tracker = tracker;
    this.deviceId = deviceId;
    this.deviceName = deviceName;
    this.token = token;
    this.resolution = resolution;
    this.result = result;
  }

  /**
   * Does no work on the calling thread: the code and the name are forwarded unchanged, and Unit is
   * returned to satisfy the Kotlin function type.
   */
  public Unit invoke(Integer payload, String name) {
    handler.mainHandler.post(
        new PrivateServerDispatchTask(
            handler,
            flag,
            tracker,
            payload,
            name,
            deviceId,
            deviceName,
            token,
            resolution,
            result));
    return Unit.INSTANCE;
  }
}
