/*
 * Kotlin callback that receives a code and a server session string from the SDK. It does no work
 * itself: it posts an AddPrivateDeviceTask on the handler's mainHandler with those two values plus
 * the cancel flag, arguments, cloud device id, alias and Flutter result it captured.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TplinkActionCallback implements Function2<Integer, String, Unit> {
    public final TplinkMethodHandler handler;
    public final AtomicBoolean cancelled;
    public final MethodTask args;
    public final String cloudDeviceId;
    public final String deviceAlias;
    public final MethodChannel.Result result;

    public TplinkActionCallback(TplinkMethodHandler handler, AtomicBoolean cancelled,
        MethodTask args, String cloudDeviceId, String deviceAlias,
        MethodChannel.Result result) {
      this.handler = handler;
      this.cancelled = cancelled;
      this.args = args;
      this.cloudDeviceId = cloudDeviceId;
      this.deviceAlias = deviceAlias;
      this.result = result;
    }

    @Override
    public final Unit invoke(Integer code, String serverSession) {
      TplinkMethodHandler handler = this.handler;
      handler.mainHandler.post(new AddPrivateDeviceTask(handler, cancelled, args, code,
          serverSession, cloudDeviceId, deviceAlias, result));
      // Function2 requires a Unit return, so Java code returns Unit.INSTANCE.
      return Unit.INSTANCE;
    }
}
