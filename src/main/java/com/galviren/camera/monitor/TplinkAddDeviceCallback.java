/*
 * Kotlin callback for the SDK's add-device result. It posts a QueryDeviceStatusTask on the
 * handler's mainHandler carrying the code and DeviceAddStatus along with the sequence, cancel
 * flag, cloud device id, arguments and Flutter result captured at construction, so all handling
 * happens in that task.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.bean.DeviceAddStatus;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TplinkAddDeviceCallback implements Function2<Integer, DeviceAddStatus, Unit> {
    public final TplinkMethodHandler handler;
    public final long sequence;
    public final AtomicBoolean cancelled;
    public final String cloudDeviceId;
    public final PlaybackTask args;
    public final MethodChannel.Result result;

    public TplinkAddDeviceCallback(TplinkMethodHandler handler, long sequence, AtomicBoolean cancelled,
        String cloudDeviceId, PlaybackTask args, MethodChannel.Result result) {
      this.handler = handler;
      this.sequence = sequence;
      this.cancelled = cancelled;
      this.cloudDeviceId = cloudDeviceId;
      this.args = args;
      this.result = result;
    }

    @Override
    public final Unit invoke(Integer code, DeviceAddStatus deviceStatus) {
      TplinkMethodHandler handler = this.handler;
      // The code and deviceStatus are passed on as received.
      handler.mainHandler.post(new QueryDeviceStatusTask(handler, sequence, cancelled,
          cloudDeviceId, code, deviceStatus, args, result));
      return Unit.INSTANCE;
    }
}
