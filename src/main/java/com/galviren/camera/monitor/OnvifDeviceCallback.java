/*
 * Adapts a Kotlin two-argument callback, given an Integer type and a device bean, into a
 * MultiTaskRunnable posted on the handler's mainHandler, together with the index and code fixed at
 * construction. Both kind values take the same path and return Unit.INSTANCE, as a Unit-returning
 * Kotlin function expects. A null type would fail when unboxed.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Forwards ONVIF device callbacks to the main thread. */
public final class OnvifDeviceCallback implements Function2 {
    public final int kind;
    public final TplinkMethodHandler handler;
    public final int index;
    public final String code;

    public OnvifDeviceCallback(TplinkMethodHandler handler, int index, String code, int kind) {
        this.kind = kind; this.handler = handler; this.index = index; this.code = code;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Integer type = (Integer) p1;
        DeviceBeanFromOnvif device = (DeviceBeanFromOnvif) p2;
        switch (kind) {
            case 0 -> {
                int typeValue = type;
                handler.mainHandler.post(new MultiTaskRunnable(handler, index, code, typeValue, device));
                return Unit.INSTANCE;
            }
            default -> {
                int typeValue = type;
                handler.mainHandler.post(new MultiTaskRunnable(handler, index, code, typeValue, device));
                return Unit.INSTANCE;
            }
        }
    }
}
