/*
 * One-argument callback for TP-Link SDK requests, with two behaviours chosen by kind. Kind 0 takes
 * an Integer result code and posts an ActionTask to the main handler, carrying the code together
 * with a shared finished flag and timeout task. Kind 1 takes a Pair of result code and region
 * device bean. On failure it replies SDK_ERROR; on success it arms a 5 second DispatchTask and
 * loads device settings with a DeviceStorageCallback. The first and second fields hold different
 * types per kind, so each branch casts them back to what its constructor stored.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DeviceInfoQueryCallback implements Function1 {
    /**
     * 1 when built from a MethodCall and end time, 0 when built from a finished flag and timeout
     * task; invoke switches on it.
     */
    public final int kind;
    public final TplinkMethodHandler handler;
    public final MethodChannel.Result result;
    /**
     * The MethodCall for kind 1, or the AtomicBoolean finished flag for kind 0.
     */
    public final Object first;
    public final String deviceId;
    /**
     * The Integer passed as finalEndTime for kind 1, or the TimeoutReplyTask for kind 0.
     */
    public final Object second;

    public DeviceInfoQueryCallback(TplinkMethodHandler handler, MethodChannel.Result result, MethodCall call, String deviceId, Integer finalEndTime) {
        this.kind = 1;
        this.handler = handler;
        this.result = result;
        this.first = call;
        this.deviceId = deviceId;
        this.second = finalEndTime;
    }

    public DeviceInfoQueryCallback(TplinkMethodHandler handler, AtomicBoolean finished, TimeoutReplyTask task, String deviceId, MethodChannel.Result result) {
        this.kind = 0;
        this.handler = handler;
        this.first = finished;
        this.second = task;
        this.deviceId = deviceId;
        this.result = result;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (kind) {
            case 0:
                AtomicBoolean finishedFlag = (AtomicBoolean) firstArg;
                final TimeoutReplyTask timeoutTask = (TimeoutReplyTask) secondArg;
                Integer code = (Integer) p1;
                TplinkMethodHandler handler = this.handler;
                // Posting instead of running in place moves the code, flag and timeout task onto
                // the main thread.
                handler.mainHandler.post(new ActionTask(handler, finishedFlag, timeoutTask, code, this.deviceId, this.result, 5));
                break;
            default:
                MethodCall call = (MethodCall) firstArg;
                // The Integer stored from finalEndTime is passed on to the storage callback as
                // capabilityStatus.
                Integer capabilityStatus = (Integer) secondArg;
                Pair dev = (Pair) p1;
                int[] recordTypes = TplinkMethodHandler.recordTypes;
                // The Pair's first element is the SDK result code. A failing code is reported with
                // the SDK's message, and the raw code is sent as error details.
                if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(((Number) dev.getFirst()).intValue())) {
                    this.result.error("SDK_ERROR", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(((Number) dev.getFirst()).intValue()), dev.getFirst());
                } else {
                    Object second = dev.getSecond();
                    final SMBCloudSDKRegionDeviceBean sdkCameraDeviceBean = (SMBCloudSDKRegionDeviceBean) second;
                    // A new flag for this request, shared by the timeout task and the storage
                    // callback.
                    final AtomicBoolean finished = new AtomicBoolean(false);
                    final TplinkMethodHandler handler2 = this.handler;
                    final MethodChannel.Result result = this.result;
                    DispatchTask timeoutTask2 = new DispatchTask(handler2, finished, result, sdkCameraDeviceBean, 11);
                    // The timeout is posted before the settings load starts, so it is already
                    // armed however quickly the load's callback returns.
                    handler2.mainHandler.postDelayed(timeoutTask2, 5000L);
                    // Only an explicit false for includeStorage selects callback variant 0; a
                    // missing argument (null) or true selects variant 1.
                    if (Boolean.FALSE.equals(call.argument("includeStorage"))) {
                        handler2.loadDeviceInfoForSetting(this.deviceId, new DeviceStorageCallback(handler2, capabilityStatus, finished, timeoutTask2, result, sdkCameraDeviceBean, 0));
                    } else {
                        handler2.loadDeviceInfoForSetting(this.deviceId, new DeviceStorageCallback(handler2, capabilityStatus, finished, timeoutTask2, result, sdkCameraDeviceBean, 1));
                    }
                }
                break;
        }
        return unit;
    }
}
