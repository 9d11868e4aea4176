/*
 * Packages deferred work items for the camera method handlers. Each one is a Runnable whose kind
 * picks a body in run(), and its six Object fields hold that body's arguments. Kinds 0 and 2 call
 * into EZOpenSDK and hand their outcome back by posting a reply task to host.mainHandler. Kind 1
 * initializes the SDK and answers directly. Kinds 3, 4 and the default body finish an operation
 * that races a timeout: an AtomicBoolean decides which side replies, and that side removes the
 * timeout runnable from the main handler.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// ActionTask is a tag-dispatched Runnable: the kind selects the body in run()
// and the fields hold that body's captured arguments.
public final class ActionTask implements Runnable {
    public final int kind;
    public final Object owner;
    /**
     * Which argument each slot holds depends on kind; for example kind 2 keeps the device serial
     * here, while kind 3 keeps the Handler-bound DispatchTask in owner and the AtomicBoolean in
     * secondArg.
     */
    public final Object firstArg;
    public final Object secondArg;
    /**
     * In kind 2 this holds the range start and fourthArg the range end, matching the dedicated
     * constructor.
     */
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object result;

    // kind 2: searches the device's record files for a time range.
    public ActionTask(OblatixMethodHandler owner, String deviceSerial, Integer channelNo, Number startMs, Number endMs, MethodChannel.Result result) {
        this.kind = 2;
        this.owner = owner;
        this.firstArg = deviceSerial;
        this.secondArg = channelNo;
        this.thirdArg = startMs;
        this.fourthArg = endMs;
        this.result = result;
    }

    // Generic form; note that the fourth argument precedes the third.
    public ActionTask(Object owner, Object firstArg, Object secondArg, Object fourthArg, Object thirdArg, Object result, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
        this.thirdArg = thirdArg;
        this.result = result;
    }

    @Override
    public final void run() {
        // Values 0 to 4 have their own cases; any other kind runs the default body, which expects
        // the activateDevice arguments.
        switch (this.kind) {
            case 0: {
                OblatixMethodHandler host = (OblatixMethodHandler) this.owner;
                OblatixMethodHandler.Session session = (OblatixMethodHandler.Session) this.firstArg;
                EZConstants.EZPlaybackRate playbackRate = (EZConstants.EZPlaybackRate) this.secondArg;
                MethodCall call = (MethodCall) this.fourthArg;
                Number requestId = (Number) this.thirdArg;
                MethodChannel.Result result = (MethodChannel.Result) this.result;
                // The rate change runs wherever this task runs; only its boolean outcome, together
                // with the call and request id, is carried to the main handler by
                // DeferredCallTask.
                boolean success = session.player.setPlaybackRate(playbackRate);
                host.mainHandler.post(new DeferredCallTask(host, success, call, requestId, result));
                return;
            }

            case 1: {
                OblatixMethodHandler host = (OblatixMethodHandler) this.owner;
                String accessToken = (String) this.firstArg;
                StartupTrace trace = (StartupTrace) this.secondArg;
                String appKey = (String) this.fourthArg;
                String httpToken = (String) this.thirdArg;
                MethodChannel.Result result = (MethodChannel.Result) this.result;
                // Token mode is on when isBlank reports no access token; it is set before initLib,
                // and each step is bracketed by BEGIN and END marks on the trace.
                boolean tkTokenMode = OblatixMethodHandler.isBlank(accessToken);
                trace.mark("TOKEN_MODE_BEGIN");
                EZOpenSDK.enableSDKWithTKToken(tkTokenMode);
                trace.mark("TOKEN_MODE_END");
                trace.mark("INIT_LIB_BEGIN");
                boolean success = EZOpenSDK.initLib(
                        host.application,
                        appKey
                );
                trace.mark("INIT_LIB_END");
                trace.mark("SET_TOKEN_BEGIN");
                // At most one token is applied, and only after a successful init: a non-blank
                // access token wins, otherwise a non-blank HTTP token is used; if initLib returned
                // false neither is set.
                if (success && !tkTokenMode) {
                    EZOpenSDK.getInstance().setAccessToken(accessToken);
                } else if (success && !OblatixMethodHandler.isBlank(httpToken)) {
                    EZOpenSDK.getInstance().setHttpToken(httpToken);
                }
                trace.mark("SET_TOKEN_END");
                ((StartupTrace) result).success(success);
                return;
            }

            case 2: {
                OblatixMethodHandler host = (OblatixMethodHandler) this.owner;
                String deviceSerial = (String) this.firstArg;
                Integer channelNo = (Integer) this.secondArg;
                Number startMs = (Number) this.thirdArg;
                Number endMs = (Number) this.fourthArg;
                MethodChannel.Result result = (MethodChannel.Result) this.result;
                // Starts empty so that a failed search still produces an empty reply list.
                ArrayList<Map<String, Object>> segments = new ArrayList<>();
                try {
                    // A null channel defaults to 1, and both bounds are converted from epoch
                    // milliseconds to Calendar values before the search.
                    List<EZDeviceRecordFile> files = EZOpenSDK.getInstance()
                            .searchRecordFileFromDevice(
                                    deviceSerial,
                                    channelNo == null ? 1 : channelNo,
                                    OblatixMethodHandler.millisToCalendar(startMs.longValue()),
                                    OblatixMethodHandler.millisToCalendar(endMs.longValue())
                            );
                    // A null file list is treated like no files, giving fileCount=0 in the log.
                    if (files != null) {
                        for (EZDeviceRecordFile file : files) {
                            segments.add(OblatixMethodHandler.recordFileToMap(file));
                        }
                    }
                    MonitorLog.info(
                            "MonitorOblatix",
                            "[PlaybackVerify] queryRecordSegments response deviceId="
                                    + deviceSerial + " channel="
                                    + (channelNo == null ? 1 : channelNo)
                                    + " fileCount=" + (files == null ? 0 : files.size())
                                    + " segments=" + segments
                    );
                } catch (BaseException error) {
                    // Failures are only logged; no error reaches Flutter.
                    MonitorLog.error(
                            "MonitorOblatix",
                            "[PlaybackVerify] queryRecordSegments failed",
                            error
                    );
                }
                // Posted on both the success and the BaseException path, so in the failure case
                // Flutter receives an empty list rather than an error.
                host.mainHandler.post(new ListResultReply(result, segments, 0));
                return;
            }

            case 3: {
                Handler mainHandler = (Handler) this.owner;
                DispatchTask task = (DispatchTask) this.firstArg;
                AtomicBoolean active = (AtomicBoolean) this.secondArg;
                HikApWifiProvisioner.Attempt attempt = (HikApWifiProvisioner.Attempt) this.fourthArg;
                HikApWifiProvisioner.Completion completion = (HikApWifiProvisioner.Completion) this.thirdArg;
                HikApWifiProvisioner.Result timeout = (HikApWifiProvisioner.Result) this.result;
                // The timeout runnable is taken off the main handler first so it cannot fire after
                // this path has run.
                mainHandler.removeCallbacks(task);
                // compareAndSet lets only the first caller that clears the active flag report; if
                // the attempt is no longer active the flag is still cleared but completion is not
                // called.
                if (active.compareAndSet(true, false) && attempt.isActive()) {
                    completion.complete(timeout.code, timeout.message);
                }
                return;
            }

            case 4: {
                TplinkMethodHandler host = (TplinkMethodHandler) this.owner;
                AtomicBoolean done = (AtomicBoolean) this.firstArg;
                MethodTask timeoutTask = (MethodTask) this.secondArg;
                String ip = (String) this.fourthArg;
                Integer errorCode = (Integer) this.thirdArg;
                MethodChannel.Result result = (MethodChannel.Result) this.result;
                // Only the first path to set done answers; if done is already true this response
                // is dropped.
                if (done.compareAndSet(false, true)) {
                    host.mainHandler.removeCallbacks(timeoutTask);
                    String errorCodeText = String.valueOf(errorCode);
                    boolean success = SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode);
                    TplinkMethodHandler.logDebug("activatePrivateDevice response ip=" + ip + " errorCode=" + errorCodeText + " success=" + success);
                    // A success code replies true; any other code becomes a
                    // PRIVATE_DEVICE_ACTIVATE_FAILED error whose details are the raw error code.
                    if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode)) {
                        result.success(true);
                    } else {
                        result.error("PRIVATE_DEVICE_ACTIVATE_FAILED", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode), errorCode);
                    }
                }
                return;
            }

            default: {
                TplinkMethodHandler host = (TplinkMethodHandler) this.owner;
                AtomicBoolean done = (AtomicBoolean) this.firstArg;
                TimeoutReplyTask timeoutTask = (TimeoutReplyTask) this.secondArg;
                String deviceId = (String) this.thirdArg;
                Integer errorCode = (Integer) this.fourthArg;
                MethodChannel.Result result = (MethodChannel.Result) this.result;
                // Same single-reply guard as kind 4.
                if (done.compareAndSet(false, true)) {
                    host.mainHandler.removeCallbacks(timeoutTask);
                    boolean success = SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode);
                    TplinkMethodHandler.logDebug("activateDevice: deviceId=" + deviceId + " errorCode=" + errorCode + " success=" + success);
                    // Unlike kind 4, failure is reported through success() with a map: success
                    // false adds errorMessage and errorCode, while success true yields only the
                    // success entry.
                    Map<String, Object> response = new HashMap<>();
                    response.put("success", success);
                    if (!success) {
                        response.put("errorMessage", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode));
                        response.put("errorCode", errorCode);
                    }
                    result.success(response);
                }
                return;
            }
        }
    }
}
