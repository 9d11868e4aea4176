/*
 * Delivers the result of a TP-Link device status query exactly once, whether it comes from the SDK
 * callback or loses the race to a timeout; the shared done flag decides which side replies. On
 * success it turns the SDK status into a map for Flutter. Otherwise it replies with
 * QUERY_STATUS_FAILED and the SDK's message for the code.
 */
package com.galviren.camera.monitor;

import android.os.SystemClock;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceAddStatus;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// ── TP-Link ──
/** Completes TP-Link device status query from the SDK callback and timeout race. */
public final class QueryDeviceStatusTask implements Runnable {
    public final TplinkMethodHandler handler;
    /**
     * Subtracted from SystemClock.elapsedRealtime in run to give the logged elapsedMs value.
     */
    public final long startNanos;
    public final AtomicBoolean done;
    public final String qrString;
    public final Integer errorCode;
    public final DeviceAddStatus status;
    public final PlaybackTask timeoutTask;
    public final MethodChannel.Result result;

    public QueryDeviceStatusTask(TplinkMethodHandler handler, long startNanos, AtomicBoolean done,
                                 String qrString, Integer errorCode, DeviceAddStatus status,
                                 PlaybackTask timeoutTask, MethodChannel.Result result) {
        this.handler = handler;
        this.startNanos = startNanos;
        this.done = done;
        this.qrString = qrString;
        this.errorCode = errorCode;
        this.status = status;
        this.timeoutTask = timeoutTask;
        this.result = result;
    }

    @Override
    public final void run() {
        long elapsedMs = SystemClock.elapsedRealtime() - startNanos;
        // If the timeout has already claimed done, this late answer is only logged and result is
        // not touched again.
        if (!done.compareAndSet(false, true)) {
            TplinkMethodHandler.logError("queryDeviceSdkStatus ignored late callback qrString=" + qrString
                    + " elapsedMs=" + elapsedMs
                    + " errorCode=" + errorCode
                    + " statusPresent=" + (status != null));
            return;
        }
        // Cancels the pending timeout now that this task owns the reply.
        handler.mainHandler.removeCallbacks(timeoutTask);
        // Success needs both an SDK success code and a status object, so a success code with a
        // null status still takes the failure branch.
        if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode) && status != null) {
            int bindStatus = status.getBindStatus();
            TplinkMethodHandler.logDebug("queryDeviceSdkStatus: qrString=" + qrString
                    + " elapsedMs=" + elapsedMs
                    + " errorCode=" + errorCode
                    + " bindStatus=" + bindStatus
                    + " online=" + status.getOnline()
                    + " deviceType=" + status.getDeviceType()
                    + " deviceModel=" + status.getDeviceModel());
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("isOnline", status.getOnline());
            statusMap.put("bindStatus", bindStatus);
            // A bindStatus of 0 means unbound and 1 means bound to this user; any other nonzero
            // value, such as 2, counts as bound but not to this user.
            statusMap.put("isBound", bindStatus != 0);
            statusMap.put("isBoundToCurrentUser", bindStatus == 1);
            // Device type 1 is reported as NVR, and every other value, 0 included, as IPC.
            statusMap.put("deviceType", status.getDeviceType() == 1 ? "NVR" : "IPC");
            statusMap.put("deviceModel", status.getDeviceModel());
            statusMap.put("partialMac", status.getPartialMac());
            statusMap.put("errorCode", errorCode);
            result.success(statusMap);
        } else {
            String detail = "queryDeviceSdkStatus failed qrString=" + qrString
                    + " elapsedMs=" + elapsedMs
                    + " errorCode=" + errorCode
                    + " message=" + SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode)
                    + " statusPresent=" + (status != null);
            // The failure detail is logged only when verbose logging is on, but the error reply is
            // always sent.
            if (TplinkMethodHandler.verboseLogging) {
                MonitorLog.error("MonitorTP", detail);
            }
            // The raw error code is sent as the error details object.
            result.error("QUERY_STATUS_FAILED", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode),
                    errorCode);
        }
    }
}
