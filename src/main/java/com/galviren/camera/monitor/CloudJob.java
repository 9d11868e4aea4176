/*
 * Runs small device and reply jobs selected by kind. For the query kinds, text holds a device
 * serial or id; for the reply kinds, it holds a message or value. Kinds 0 and 1 check online
 * status and format storage through the Hikvision cloud and EZ SDKs. Kinds 3 and 4 call HTTP
 * endpoints through HttpSend with the sub access token that BackgroundTask stores. Each of these
 * four posts its answer on a main-thread Handler. Kind 2 and the default kind answer the Result
 * directly, so they must themselves run on the main thread; BackgroundTask posts its kind 5 jobs
 * there.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.lc.playback.api.RecordInfoOpenApiManager;
import com.mm.android.mobilecommon.openapi.HttpSend;
import com.mm.android.mobilecommon.openapi.TokenHelper;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

public final class CloudJob implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final String text;

    public CloudJob(MethodChannel.Result result, String text, int kind) {
        this.kind = kind; this.result = result; this.text = text;
    }

    /**
     * Same fields as the other constructor with the first two parameters swapped; both build
     * identical jobs.
     */
    public CloudJob(String text, MethodChannel.Result result, int kind) {
        this.kind = kind; this.text = text; this.result = result;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                Handler handler = HikCloudMethodHandler.mainHandler;
                try {
                    EZDeviceInfo deviceInfo = CloudOpenSDK.getEZDeviceInfo(text);
                    // Only status 1 counts as online; a null device info reports offline rather
                    // than an error.
                    boolean online = deviceInfo != null && deviceInfo.getStatus() == 1;
                    handler.post(new BooleanResultReply(result, online, 5));
                } catch (BaseException e) {
                    handler.post(new ResultReply(16, result));
                }
            }
            case 1 -> {
                // Stays false when the list is null or holds no storage with status 2.
                boolean formatted = false;
                boolean formattedSoFar = false;
                try {
                    List<EZStorageStatus> storageStatus = EZOpenSDK.getInstance().getStorageStatus(text);
                    if (storageStatus != null) {
                        boolean allSucceeded = true;
                        for (EZStorageStatus status : storageStatus) {
                            // Only storages whose status is 2 are formatted; all others are
                            // skipped.
                            if (status.getStatus() != 2) {
                                continue;
                            }
                            // Stops at the first refused format, so later storages are left
                            // untouched.
                            if (!EZOpenSDK.getInstance().formatStorage(text, status.getIndex())) {
                                allSucceeded = false;
                                break;
                            }
                            formattedSoFar = true;
                        }
                        // A refused format reports failure even if earlier storages were formatted.
                        formatted = allSucceeded && formattedSoFar;
                    }
                } catch (BaseException e) {
                    // If the SDK throws partway, the reply is true when at least one storage was
                    // formatted before the failure. Example: statuses [2, 2] with the second
                    // format throwing give true, but the second format returning false gives
                    // false.
                    formatted = formattedSoFar;
                    MonitorLog.error("MonitorHik", "formatStorage failed", e);
                }
                HikCloudMethodHandler.mainHandler.post(new BooleanResultReply(result, formatted, 4));
            }
            case 2 -> {
                result.success(text);
            }
            case 3 -> {
                Handler handler = LcMethodHandler.mainHandler;
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("token", TokenHelper.getInstance().subAccessToken);
                    params.put("deviceId", text);
                    JsonObject response = HttpSend.execute(params, "recoverSDCard", 45000);
                    String recoverResult = null;
                    if (response.has("result")) {
                        recoverResult = response.get("result").getAsString();
                    }
                    // Only these two result values count as recovering; a missing result key or
                    // any other value gives false.
                    boolean recovering = "start-recover".equals(recoverResult) || "in-recover".equals(recoverResult);
                    handler.post(new BooleanResultReply(result, recovering, 6));
                } catch (Throwable e) {
                    handler.post(new ResultReply(20, result));
                }
            }
            case 4 -> {
                Handler handler = LcMethodHandler.mainHandler;
                try {
                    HashMap<String, Object> storage = new HashMap<>();
                    // A failure in this status call skips the size query and ends in
                    // ErrorReplyTask.
                    storage.put("diskStatus", LcMethodHandler.mapStorageStatus(RecordInfoOpenApiManager.getSdcardStatus(text)));
                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("token", TokenHelper.getInstance().subAccessToken);
                        params.put("deviceId", text);
                        JsonObject response = HttpSend.execute(params, "deviceStorage", 45000);
                        // Each size is added only when its key is present, so the map may hold the
                        // disk status alone.
                        if (response.has("totalBytes")) {
                            storage.put("diskTotalSpace", LcMethodHandler.bytesToMegabytes(response.get("totalBytes").getAsLong()));
                        }
                        if (response.has("usedBytes")) {
                            storage.put("diskUsedSpace", LcMethodHandler.bytesToMegabytes(response.get("usedBytes").getAsLong()));
                        }
                    } catch (Exception e) {
                        // Storage sizes are optional; the disk status is still reported.
                    }
                    handler.post(new ProbeSuccessReply(result, storage, 17));
                } catch (Exception e) {
                    handler.post(new ErrorReplyTask(result, e, 2));
                }
            }
            // The error code comes from extractErrorCode applied to the message, and the message
            // itself becomes the error text.
            default -> result.error(LcMethodHandler.extractErrorCode(text), text, null);
        }
    }
}
