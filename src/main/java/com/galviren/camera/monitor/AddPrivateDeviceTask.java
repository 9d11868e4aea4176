/*
 * Completes one add-private-device reply from the SDK callback data. The started flag is passed
 * in, so whichever holder flips it first is the only one to reply.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one queued private-project add callback once and completes the pending result. 只执行一次排队的私有项目添加回调并完成待返回结果。
 */
public final class AddPrivateDeviceTask implements Runnable {
    public final TplinkMethodHandler handler;
    public final AtomicBoolean started;
    public final MethodTask timeoutRunnable;
    public final Integer resultCode;
    public final String deviceId;
    public final String projectId;
    public final String mac;
    public final MethodChannel.Result result;

    /**
     * Binds one add private device payload with completion guard and pending reply. 绑定添加私有设备回调、完成守卫和待返回结果。
     */
    public AddPrivateDeviceTask(
            TplinkMethodHandler handler,
            AtomicBoolean started,
            MethodTask timeoutRunnable,
            Integer resultCode,
            String deviceId,
            String projectId,
            String mac,
            MethodChannel.Result result
    ) {
        this.handler = handler;
        this.started = started;
        this.timeoutRunnable = timeoutRunnable;
        this.resultCode = resultCode;
        this.deviceId = deviceId;
        this.projectId = projectId;
        this.mac = mac;
        this.result = result;
    }

    @Override
    public void run() {
        // A second run, or a run after another holder of the flag won, returns here without
        // replying.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        // Removes the queued timeout task from the main handler so it does not fire after this
        // reply.
        handler.mainHandler.removeCallbacks(timeoutRunnable);
        // Success needs both a success code and a non-empty deviceId; for example, a success code
        // with deviceId "" still falls through to PRIVATE_DEVICE_ADD_FAILED.
        if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(resultCode) && deviceId != null && !deviceId.isEmpty()) {
            HashMap<String, Object> payload = new HashMap<>();
            payload.put("deviceId", deviceId);
            TplinkMethodHandler.logDebug("addPrivateDevice success projectId=" + projectId + " mac=" + mac + " deviceId=" + deviceId);
            result.success(payload);
            return;
        }
        TplinkMethodHandler.logDebug(
                "addPrivateDevice failed projectId=" + projectId
                        + " mac=" + mac
                        + " errorCode=" + resultCode
                        + " message=" + SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(resultCode)
        );
        // The raw resultCode goes into the error details so the caller can branch on the code as
        // well as the message.
        result.error("PRIVATE_DEVICE_ADD_FAILED", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(resultCode), resultCode);
    }
}
