/*
 * Completes one private-server dispatch reply from the SDK callback data. The started flag is
 * passed in, so only the first holder to flip it replies, and the matching timeout task is removed
 * from the main handler. The reply is then either success with the device MAC or
 * PRIVATE_SERVER_DISPATCH_FAILED with the SDK's message and the code.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one queued private-server dispatch callback once and completes the pending result. 只执行一次排队的私有服务器下发回调并完成待返回结果。
 */
public final class PrivateServerDispatchTask implements Runnable {
    public final TplinkMethodHandler handler;
    public final AtomicBoolean started;
    public final MethodTask timeoutRunnable;
    public final Integer resultCode;
    public final String mac;
    public final String projectId;
    public final String deviceIp;
    public final String serverIp;
    /**
     * Appears only in log lines; the reply payload carries just the MAC.
     */
    public final int serverPort;
    public final MethodChannel.Result result;

    /**
     * Binds one private-server dispatch callback with completion guard and pending reply. 绑定私有服务器下发回调、完成守卫和待返回结果。
     */
    public PrivateServerDispatchTask(
            TplinkMethodHandler handler,
            AtomicBoolean started,
            MethodTask timeoutRunnable,
            Integer resultCode,
            String mac,
            String projectId,
            String deviceIp,
            String serverIp,
            int serverPort,
            MethodChannel.Result result
    ) {
        this.handler = handler;
        this.started = started;
        this.timeoutRunnable = timeoutRunnable;
        this.resultCode = resultCode;
        this.mac = mac;
        this.projectId = projectId;
        this.deviceIp = deviceIp;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.result = result;
    }

    @Override
    public void run() {
        // Later runs return without replying, so this task completes the result at most once.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        // The timeout task is removed so it cannot fire after this reply is sent.
        handler.mainHandler.removeCallbacks(timeoutRunnable);
        // Success needs a success code and a non-empty mac; for example, a success code with a
        // null mac is reported as a failure carrying that code's message.
        if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(resultCode) && mac != null && !mac.isEmpty()) {
            HashMap<String, Object> payload = new HashMap<>();
            payload.put("mac", mac);
            // Both log lines tag the entry with the same fixed source label alongside the target
            // server address and port.
            TplinkMethodHandler.logDebug(
                    "dispatchPrivateServer success"
                            + " projectId=" + projectId
                            + " deviceIp=" + deviceIp
                            + " serverIp=" + serverIp
                            + " serverPort=" + serverPort
                            + " source=" + "backend_tumsServerConfig"
                            + " mac=" + mac
            );
            result.success(payload);
            return;
        }
        TplinkMethodHandler.logDebug(
                "dispatchPrivateServer failed"
                        + " projectId=" + projectId
                        + " deviceIp=" + deviceIp
                        + " serverIp=" + serverIp
                        + " serverPort=" + serverPort
                        + " source=" + "backend_tumsServerConfig"
                        + " errorCode=" + resultCode
                        + " message=" + SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(resultCode)
        );
        // resultCode is passed as error details so callers get the numeric code beside the
        // message.
        result.error("PRIVATE_SERVER_DISPATCH_FAILED", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(resultCode), resultCode);
    }
}
