/*
 * Turns the Integer result code of a TP-Link SDK request into a Flutter reply. result.success
 * receives TplinkMethodHandler.successMap of whether isRequestSuccess accepts the code. Both kinds
 * take the same path, and the handler and message constructor arguments are not stored.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PtzMotorCallback implements Function1 {
    public final int kind;
    public final MethodChannel.Result result;

    public PtzMotorCallback(TplinkMethodHandler handler, MethodChannel.Result result, String message, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        final MethodChannel.Result result = this.result;
        // Unboxed with intValue below, so the SDK must pass a non-null code for a reply to be
        // sent.
        Integer errorCode = (Integer) p1;
        switch (kind) {
            case 0:
                int[] recordTypes = TplinkMethodHandler.recordTypes;
                result.success(TplinkMethodHandler.successMap(SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode.intValue())));
                break;
            default:
                int[] recordTypes2 = TplinkMethodHandler.recordTypes;
                result.success(TplinkMethodHandler.successMap(SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode.intValue())));
                break;
        }
        return unit;
    }
}
