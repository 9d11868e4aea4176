/*
 * Turns one activation-status callback into a single reply. The shared started flag admits only
 * the first run, and the pending timeout reply is removed from the main handler. Failures reply
 * with the SDK's message and code; successes reply with a status name and the deviceId.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Replies to checkActivateStatus exactly once after the backend callback is delivered. 在后端回调送达后恰好回复一次 checkActivateStatus。
 */
public final class CheckActivateStatusTask implements Runnable {
    public final TplinkMethodHandler handler;
    public final AtomicBoolean started;
    public final TimeoutReplyTask timeoutRunnable;
    public final Integer resultCode;
    public final MethodChannel.Result result;
    public final String qrCode;
    public final String projectId;
    public final String deviceId;
    public final Integer activateStatus;

    /**
     * Binds one checkActivateStatus callback with completion guard and pending reply. 绑定 checkActivateStatus 回调、完成守卫和待返回结果。
     */
    public CheckActivateStatusTask(
            TplinkMethodHandler handler,
            AtomicBoolean started,
            TimeoutReplyTask timeoutRunnable,
            Integer resultCode,
            MethodChannel.Result result,
            String qrCode,
            String projectId,
            String deviceId,
            Integer activateStatus
    ) {
        this.handler = handler;
        this.started = started;
        this.timeoutRunnable = timeoutRunnable;
        this.resultCode = resultCode;
        this.result = result;
        this.qrCode = qrCode;
        this.projectId = projectId;
        this.deviceId = deviceId;
        this.activateStatus = activateStatus;
    }

    @Override
    public void run() {
        // Later runs return at once, so this task completes the result at most once.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        // Dequeues the timeout reply so it cannot run after this one.
        handler.mainHandler.removeCallbacks(timeoutRunnable);
        // Success here depends only on the code, so deviceId may be null in the success payload.
        if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(resultCode)) {
            result.error("CHECK_ACTIVATE_STATUS_FAILED", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(resultCode), resultCode);
            return;
        }
        TplinkMethodHandler.logDebug(
                "checkActivateStatus: qrCode=" + qrCode
                        + " projectId=" + projectId
                        + " errorCode=" + resultCode
                        + " deviceId=" + deviceId
                        + " activateStatus=" + activateStatus
        );
        HashMap<String, Object> payload = new HashMap<>();
        // Unboxing requires activateStatus to be non-null on the success path.
        int status = activateStatus;
        // Maps 0 to NotSupport, 1 to Unactivated, 2 to Activated and every other value to Unknown;
        // for example, 3 gives Unknown.
        payload.put("status",
                status != 0 ? status != 1 ? status != 2 ? "Unknown" : "Activated" : "Unactivated"
                        : "NotSupport");
        payload.put("deviceId", deviceId);
        result.success(payload);
    }
}
