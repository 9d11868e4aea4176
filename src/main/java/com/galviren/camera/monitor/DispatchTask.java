/*
 * Bundles a deferred action with up to three untyped arguments so that callers for every vendor
 * can post it to a handler. kind chooses the branch in run and fixes how first, second and third
 * are cast. If kind and the arguments don't match, the ClassCastException only appears when run
 * executes. Many branches finish a Flutter result or close a LAN search, and the timeout branches
 * use a shared AtomicBoolean so that only one of the racing paths replies.
 */
package com.galviren.camera.monitor;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.lorreno.opensdk.media.realtime.LCOpenSDK_PlayRealWindow;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKCloudLoginResponse;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKPrivateLoginResponse;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;

import io.flutter.plugin.common.MethodChannel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Multi-purpose deferred action; {@link #kind} selects what {@link #run()} does. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run: each value from 0 to 14 has its own case, and every other value,
     * including negatives, falls into the storage-error default.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Builds the kind 8 preview-timeout task; the arguments do not land in their own order: the
     * window goes into first, the session into second and the handler into third.
     */
    public DispatchTask(LcMethodHandler.Session session, LcMethodHandler lcHandler, LCOpenSDK_PlayRealWindow window) {
        this.kind = 8;
        this.third = lcHandler;
        this.first = window;
        this.second = session;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Each vendor cleanup runs through runSafely, so a failure in one is logged and does
            // not skip the others. The order is Hikvision, OBLATIX, then LC.
            case 0: {
                HikCloudMethodHandler hikHandler = (HikCloudMethodHandler)this.first;
                OblatixMethodHandler oblatixHandler = (OblatixMethodHandler)this.second;
                LcMethodHandler lcHandler = (LcMethodHandler)this.third;
                Runnable[] cleanupTasks = new Runnable[]{
                        new HikCloudLifecycleTask(hikHandler, 1),
                        new OblatixCleanupTask(oblatixHandler, 0),
                        new IndexedRunnable(lcHandler, 0)
                };
                int length = cleanupTasks.length;
                for (int index = 0; index < length; ++index) {
                    Runnable cleanupTask = cleanupTasks[index];
                    // A non-null return counts as the failure of that one task, and the loop still
                    // goes on to the next.
                    Throwable cause = NativeCleanupGuard.runSafely(cleanupTask);
                    if (cause != null) {
                        MonitorLog.warning("MonitorVendors", "Vendor cleanup failed", cause);
                    }
                }
                return;
            }
            case 1: {
                AtomicBoolean timeoutCompleted = (AtomicBoolean)this.first;
                HikApWifiProvisioner.Attempt timeoutAttempt = (HikApWifiProvisioner.Attempt)this.second;
                HikApWifiProvisioner.Completion completion = (HikApWifiProvisioner.Completion)this.third;
                // Here the flag is true while the attempt is waiting, and switching it to false
                // claims the timeout, so a result that already cleared it wins. The attempt must
                // also still be active for the timeout error to be sent.
                if (timeoutCompleted.compareAndSet(true, false) && timeoutAttempt.isActive()) {
                    completion.complete(
                            "HIK_AP_TIMEOUT",
                            "Wi-Fi 信息下发结果未确认，请检查设备状态后重试");
                }
                return;
            }
            case 2: {
                HikCloudMethodHandler.PlayerSession playerSession = (HikCloudMethodHandler.PlayerSession)this.first;
                String fileName = (String)this.second;
                MethodChannel.Result result = (MethodChannel.Result)this.third;
                Handler handler = HikCloudMethodHandler.mainHandler;
                try {
                    // This branch never answers result directly; every outcome is posted to the
                    // main handler.
                    Bitmap bitmap = playerSession.player.capturePicture();
                    if (bitmap != null) {
                        try {
                            FileOutputStream snapshotOutput = new FileOutputStream(fileName);
                            try {
                                // Writes a JPEG at quality 90. The stream is closed and the bitmap
                                // recycled even if compress or flush throws, and that exception
                                // then reaches the catch below as a failure reply.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, snapshotOutput);
                                snapshotOutput.flush();
                            } finally {
                                snapshotOutput.close();
                            }
                        } finally {
                            bitmap.recycle();
                        }
                        handler.post(new CloudJob(result, fileName, 2));
                    } else {
                        // A null capture gets reply kind 14, while any exception, file errors
                        // included, gets kind 15.
                        handler.post(new ResultReply(14, result));
                    }
                } catch (Exception snapshotError) {
                    handler.post(new ResultReply(15, result));
                }
                return;
            }
            case 3: {
                LanDiscoveryHandler lanDiscoveryHandler = (LanDiscoveryHandler)this.first;
                LanDiscoveryHandler.Search primarySearch = (LanDiscoveryHandler.Search)this.second;
                String brand = (String)this.third;
                // When the timer fires, only TP-Link searches report SEARCH_TIMEOUT; other brands
                // finish with no error.
                lanDiscoveryHandler.finishSearch(primarySearch, "tplink".equals(brand) ? "SEARCH_TIMEOUT" : null);
                return;
            }
            case 4:
                ((LanDiscoveryHandler)this.first).acceptResult((LanDiscoveryHandler.Search)this.second, (Map)this.third);
                return;
            case 5: {
                LanDiscoveryHandler lanDiscoveryHandler = (LanDiscoveryHandler)this.first;
                LanDiscoveryHandler.Search primarySearch = (LanDiscoveryHandler.Search)this.second;
                TplinkLanDiscovery.Result broadcastResult =
                        (TplinkLanDiscovery.Result)this.third;
                // Clears the in-progress flag before any result is delivered.
                lanDiscoveryHandler.tplinkSearchActive = false;
                LanDiscoveryHandler.logEvent(
                        primarySearch,
                        "SDK returned code=" + broadcastResult.code
                                + " discovered=" + broadcastResult.discoveredCount
                                + " cameras/recorders=" + broadcastResult.devices.size(),
                        null);
                // Every device is forwarded first, and the search is finished only once the
                // iterator is exhausted. A nonzero code still delivers the devices found and then
                // finishes with an error; for example, code 5 gives SEARCH_FAILED_5.
                Iterator<Map<String, Object>> broadcastDevices = broadcastResult.devices.iterator();
                while (true) {
                    if (!(broadcastDevices.hasNext())) {
                        String error = null;
                        if (broadcastResult.code != 0) {
                            error = "SEARCH_FAILED_" + broadcastResult.code;
                        }
                        lanDiscoveryHandler.finishSearch(primarySearch, error);
                        return;
                    }
                    Map<String, Object> device = broadcastDevices.next();
                    lanDiscoveryHandler.acceptResult(primarySearch, device);
                }
            }
            case 6: {
                LanDiscoveryHandler lanDiscoveryHandler = (LanDiscoveryHandler)this.first;
                LanDiscoveryHandler.Search primarySearch = (LanDiscoveryHandler.Search)this.second;
                Throwable launchError = (Throwable)this.third;
                lanDiscoveryHandler.tplinkSearchActive = false;
                LanDiscoveryHandler.logEvent(primarySearch, "LAN SDK invocation failed", launchError);
                // A thrown launch error ends the search with the plain SEARCH_FAILED, which has no
                // code suffix.
                lanDiscoveryHandler.finishSearch(primarySearch, "SEARCH_FAILED");
                return;
            }
            case 7: {
                LcDeviceInitSearch.Request directedRequest =
                        (LcDeviceInitSearch.Request)this.first;
                String directedIp = (String)this.second;
                TplinkFlipCallback directedCallback =
                        (TplinkFlipCallback)this.third;
                // Skips the directed lookup once the request has finished; SDK runtime or linkage
                // errors are caught and only logged.
                if (!directedRequest.finished.get()) {
                    try {
                        ((LcDeviceInitSearch.NativeSearch)directedRequest.search).searchByIp(directedIp, directedCallback);
                    } catch (RuntimeException | LinkageError error) {
                        LcDeviceInitSearch.logFailure("directed search", error);
                    }
                }
                return;
            }
            case 8: {
                final LCOpenSDK_PlayRealWindow timeoutWindow =
                        (LCOpenSDK_PlayRealWindow)this.first;
                final LcMethodHandler.Session previewSession = (LcMethodHandler.Session)this.second;
                final LcMethodHandler timeoutHandler = (LcMethodHandler)this.third;
                // Only reports the timeout: it logs the play state and emits a PREVIEW_TIMEOUT
                // playback error with code -1, and does not stop the preview here.
                final String playState = timeoutWindow.getPlayState();
                final String viewId = previewSession.viewId;
                MonitorLog.error(
                        "MonitorLC",
                        "startPreview timeout after 30s viewId="
                                + viewId
                                + " playState="
                                + playState
                                + " detail=SDK emitted neither onPlayBegin nor onPlayFail "
                                + previewSession.describe());
                timeoutHandler.eventEmitter.emitPlaybackError(
                        -1,
                        viewId,
                        "LC preview timeout: SDK emitted neither onPlayBegin nor onPlayFail",
                        "PREVIEW_TIMEOUT");
                return;
            }
            case 9: {
                String message = (String)this.first;
                LcMethodHandler.DownloadTask task = (LcMethodHandler.DownloadTask)this.second;
                String filePath = (String)this.third;
                // A null message means the download succeeded and returns the file path; any
                // message becomes a download_failed error.
                if (message == null) {
                    task.result.success(filePath);
                } else {
                    task.result.error(
                            "download_failed", message, null);
                }
                return;
            }
            // Forwards the two strings unchanged to the pending result's error method.
            case 10:
                ((LcMethodHandler.PendingResult)this.first).error((String)this.second, (String)this.third);
                return;
            case 11: {
                AtomicBoolean timeoutDone = (AtomicBoolean)this.first;
                MethodChannel.Result timeoutResult = (MethodChannel.Result)this.second;
                SMBCloudSDKRegionDeviceBean timeoutDevice = (SMBCloudSDKRegionDeviceBean)this.third;
                // Wins only if the device-info chain has not yet replied. The reply is then a
                // device map with no device info, an empty storage bean and a null flip flag.
                if (timeoutDone.compareAndSet(false, true)) {
                    Map<String, Object> timeoutStorageMap = TplinkMethodHandler.buildDeviceInfoMap(
                            timeoutDevice,
                            null,
                            new DeviceStorageBean(),
                            null);
                    timeoutResult.success(timeoutStorageMap);
                }
                return;
            }
            case 12: {
                TplinkAuthResultForwarder authResponseForwarder = (TplinkAuthResultForwarder)this.first;
                final SMBCloudSDKPrivateLoginResponse smbLoginResponse = (SMBCloudSDKPrivateLoginResponse)this.second;
                JsonObject authBody = (JsonObject)this.third;
                int authCode = smbLoginResponse.getErrorCode();
                SMBCloudSDKContext smbContext = SMBCloudSDKContext.INSTANCE;
                // Reports 0 whenever the SDK counts the code as a success and the raw code
                // otherwise; in both cases the message is looked up from the code.
                authResponseForwarder.forwardResult((!smbContext.isRequestSuccess(authCode)) ? smbLoginResponse.getErrorCode() : 0,
                        smbContext.getErrorCodeMessage(smbLoginResponse.getErrorCode()), authBody.toString());
                return;
            }
            case 13: {
                TplinkAuthResultForwarder authResponseForwarder = (TplinkAuthResultForwarder)this.first;
                final SMBCloudSDKCloudLoginResponse smbCloudLoginResponse =
                        (SMBCloudSDKCloudLoginResponse)this.second;
                JsonObject authBody = (JsonObject)this.third;
                int authCode = smbCloudLoginResponse.getErrorCode();
                SMBCloudSDKContext smbContext = SMBCloudSDKContext.INSTANCE;
                // Uses the same reply rule as kind 12, for the cloud login response.
                authResponseForwarder.forwardResult((!smbContext.isRequestSuccess(authCode)) ? smbCloudLoginResponse.getErrorCode() : 0,
                        smbContext.getErrorCodeMessage(smbCloudLoginResponse.getErrorCode()), authBody.toString());
                return;
            }
            case 14:
                ((TplinkMethodHandler.PendingResult)this.first).error((String)this.second, (String)this.third);
                return;
            default: {
                // Any kind without its own case ends here, so callers must pass the result, the
                // exception and the details map in that order; the error message is the
                // exception's message.
                MethodChannel.Result storageErrorResult = (MethodChannel.Result)this.first;
                Exception queryException = (Exception)this.second;
                HashMap errorDetails = (HashMap)this.third;
                storageErrorResult.error("STORAGE_QUERY_FAILED", queryException.getMessage(),
                        errorDetails);
                return;
            }
        }
    }

    public DispatchTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The leading argument is not stored; apart from that, this matches the four-argument
     * constructor.
     */
    public DispatchTask(Object ignored, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
