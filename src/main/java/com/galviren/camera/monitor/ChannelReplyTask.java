/*
 * Runs one camera request on a worker thread and sends its reply. Most branches post the reply
 * through a main-thread Handler; the TP-Link branch answers the Result directly. The constructor
 * chosen fixes the kind, and run() casts the shared fields (handler, text, value, extra, code) to
 * whatever types that branch expects. The device-info probes (kinds 1, 2 and default) start from a
 * map of false and "none" defaults and overwrite it from the provider SDK. They can then wait up
 * to five seconds for a storage task before replying. The flip branches (0 and 4) call the SDK
 * first and persist the new state under the caller's preference key only after that call succeeds.
 */
package com.galviren.camera.monitor;

import android.content.SharedPreferences;
import android.os.Handler;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.media.DeviceInfo;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a camera handler's device-info or image-flip request off the main thread and posts the reply back.
 * The kind selects the provider and the call.
 */
public final class ChannelReplyTask implements Runnable {
    /**
     * Selects the branch in run(): 0 flips an Oblatix image, 1 probes Oblatix device info, 2 probes
     * Lorreno info, 3 answers a TP-Link device detail, 4 flips a Hik image, and any other value
     * probes Hik info.
     */
    public final int kind;

    /**
     * Cast in run() to the provider handler class the kind expects; a handler of the wrong class
     * fails there with a ClassCastException.
     */
    public final MethodChannel.MethodCallHandler handler;

    /**
     * A Boolean flip state or flip default for kinds 0, 1, 2, 4 and default, but the region device
     * bean for kind 3.
     */
    public final Object value;

    /**
     * The device serial or id as a String, except for kind 3, where it is the AtomicBoolean shared
     * with the timeout task.
     */
    public final Serializable text;

    /**
     * The channel or camera number for every kind except 3, where it is the SDK result code of the
     * detail request.
     */
    public final int code;

    /**
     * The MethodCall for the probe kinds (read for "includeStorage"), the String preference key
     * for the flip kinds, or the timeout MethodTask for kind 3.
     */
    public final Object extra;

    /**
     * Each path of run() sends at most one reply to this Result; in kind 3, the reply is sent only
     * if this task wins the race against the timeout.
     */
    public final MethodChannel.Result result;

    /**
     * Always builds a Lorreno probe (kind 2); value is the caller's current flip state.
     */
    public ChannelReplyTask(LcMethodHandler handler, Boolean value, String text, int code, MethodCall extra,
            MethodChannel.Result result) {
        this.kind = 2;
        this.handler = handler;
        this.value = value;
        this.text = text;
        this.code = code;
        this.extra = extra;
        this.result = result;
    }

    /**
     * Builds a kind 3 TP-Link detail reply; the shared fields carry the types listed in the field
     * comments above.
     */
    public ChannelReplyTask(TplinkMethodHandler handler, AtomicBoolean text, MethodTask extra, int code,
            SMBCloudSDKRegionDeviceBean value, MethodChannel.Result result) {
        this.kind = 3;
        this.handler = handler;
        this.text = text;
        this.extra = extra;
        this.code = code;
        this.value = value;
        this.result = result;
    }

    /**
     * Because extra is a MethodCall here, the kind passed in should be a probe kind (1 or a Hik
     * value), since run() reads "includeStorage" from it.
     */
    public ChannelReplyTask(MethodChannel.MethodCallHandler handler, String text, int code, Boolean value,
            MethodChannel.Result result, MethodCall extra, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.text = text;
        this.code = code;
        this.value = value;
        this.result = result;
        this.extra = extra;
    }

    /**
     * Because extra is a String key here, the kind passed in should be a flip kind (0 or 4), since
     * run() uses extra as the preference key.
     */
    public ChannelReplyTask(MethodChannel.MethodCallHandler handler, String text, int code, String extra,
            Boolean value, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.text = text;
        this.code = code;
        this.extra = extra;
        this.value = value;
        this.result = result;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object extra = this.extra;
        MethodChannel.Result result = this.result;
        Object value = this.value;
        int code = this.code;
        Serializable text = this.text;
        MethodChannel.MethodCallHandler methodCallHandler = this.handler;
        switch (kind) {
            case 0:
                OblatixMethodHandler oblatixMethodHandler = (OblatixMethodHandler) methodCallHandler;
                String flipSerial = (String) text;
                String flipKey = (String) extra;
                Boolean flipped = (Boolean) value;
                android.os.Handler flipReplyHandler = oblatixMethodHandler.mainHandler;
                try {
                    // The stored flip state is written only after this call returns without
                    // throwing, so a failed flip leaves the preference unchanged.
                    EZOpenSDK.getInstance().controlVideoFlip(flipSerial, code,
                            EZConstants.EZPTZDisplayCommand.EZPTZDisplayCommandFlip);
                    oblatixMethodHandler.imageFlipPrefs.edit().putBoolean(flipKey, flipped.booleanValue()).apply();
                    flipReplyHandler.post(new ResultReply(5, result));
                    return;
                } catch (BaseException e) {
                    MonitorLog.warning("MonitorOblatix", "setImageFlipped failed", e);
                    // On failure, the error is posted to the main thread and imageFlipPrefs is not
                    // touched.
                    flipReplyHandler.post(new SdkErrorReplyTask(result, e, 0));
                    return;
                }
            case 1:
                OblatixMethodHandler oblatixInfoHandler = (OblatixMethodHandler) methodCallHandler;
                String oblatixSerial = (String) text;
                Boolean oblatixFlipDefault = (Boolean) value;
                MethodCall oblatixCall = (MethodCall) extra;
                android.os.Handler oblatixReplyHandler = oblatixInfoHandler.mainHandler;
                // Every capability starts false and diskStatus starts as "none", so a reply that
                // skips a step still carries these keys.
                HashMap oblatixInfo = LogFormatter.ResultDispatcher.hashMapOf("diskStatus", "none");
                oblatixInfo.put("supportPtz", Boolean.FALSE);
                oblatixInfo.put("supportTalk", Boolean.FALSE);
                oblatixInfo.put("supportPreset", Boolean.FALSE);
                oblatixInfo.put("supportImageFlip", Boolean.FALSE);
                // The preference key is serial plus camera number; for example, serial "ABC" and
                // camera 1 give "ABC:1".
                String oblatixFlipKey = oblatixSerial + ":" + code;
                SharedPreferences oblatixPrefs = oblatixInfoHandler.imageFlipPrefs;
                // The caller's default is stored only when no value exists yet, so a stored state
                // wins over any later default.
                if (!oblatixPrefs.contains(oblatixFlipKey) && oblatixFlipDefault != null) {
                    oblatixPrefs.edit().putBoolean(oblatixFlipKey, oblatixFlipDefault.booleanValue()).apply();
                }
                // If nothing is stored and the default is null, imageFlipped reads false.
                oblatixInfo.put("imageFlipped",
                        oblatixPrefs.getBoolean(oblatixFlipKey, oblatixFlipDefault != null && oblatixFlipDefault.booleanValue()));
                try {
                    EZDeviceInfo deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(oblatixSerial);
                    if (deviceInfo == null) {
                        // A null device info ends the request with this reply, and no storage
                        // query runs.
                        oblatixReplyHandler.post(new ResultReply(4, result));
                        return;
                    }
                    oblatixInfo.put("deviceSerial", oblatixSerial);
                    oblatixInfo.put("deviceName", deviceInfo.getDeviceName());
                    // Only status 1 counts as online; every other status value reports offline.
                    oblatixInfo.put("isOnline", deviceInfo.getStatus() == 1);
                    oblatixInfo.put("extra", Collections.singletonMap("onlineStatusScope", "device"));
                    oblatixInfo.put("supportPtz", deviceInfo.isSupportPTZ());
                    // Talk counts as supported for any talkback capability except
                    // EZTalkbackNoSupport.
                    oblatixInfo.put("supportTalk", deviceInfo.isSupportTalk()
                            == EZConstants.EZTalkbackCapability.EZTalkbackNoSupport ? false : true);
                    oblatixInfo.put("supportPreset", false);
                    oblatixInfo.put("supportImageFlip", deviceInfo.isSupportMirrorCenter());
                    ArrayList oblatixLevels = new ArrayList();
                    List<EZCameraInfo> cameraInfoList = deviceInfo.getCameraInfoList();
                    if (cameraInfoList != null) {
                        for (EZCameraInfo cameraInfo : cameraInfoList) {
                            // Only the camera whose number equals code contributes levels, and the
                            // loop stops at the first match.
                            if (cameraInfo.getCameraNo() == code && cameraInfo.getVideoQualityInfos() != null) {
                                cameraInfo.getVideoQualityInfos()
                                        .forEach(new VideoLevelCollector(oblatixInfoHandler, oblatixLevels, 0));
                                break;
                            }
                        }
                    }
                    // The "supportedVideoLevels" key is left out entirely when no levels were
                    // collected.
                    if (!oblatixLevels.isEmpty()) {
                        oblatixInfo.put("supportedVideoLevels", oblatixLevels);
                    }
                } catch (Exception e) {
                    // Any exception during the SDK lookup ends the request with an error, and the
                    // storage step is never reached.
                    oblatixReplyHandler.post(new ErrorReplyTask(result, e, 0));
                    return;
                }
                // Only an explicit false skips storage; if the argument is missing (null) or true,
                // storage is queried.
                if (Boolean.FALSE.equals(oblatixCall.argument("includeStorage"))) {
                    oblatixReplyHandler.post(new ProbeSuccessReply(result, oblatixInfo, 1));
                    return;
                }
                // The storage query runs on a separate executor and is waited on for at most 5
                // seconds. On timeout or failure, the task is cancelled with interruption and
                // diskStatus stays "none".
                Future oblatixStorage = oblatixInfoHandler.storageExecutor
                        .submit(new StorageStatusTask(oblatixInfoHandler, oblatixSerial));
                try {
                    oblatixInfo.put("diskStatus", oblatixStorage.get(5L, TimeUnit.SECONDS));
                } catch (Exception ignored) {
                    oblatixStorage.cancel(true);
                }
                oblatixReplyHandler.post(new ProbeSuccessReply(result, oblatixInfo, 2));
                return;
            case 2:
                LcMethodHandler lcMethodHandler = (LcMethodHandler) methodCallHandler;
                Boolean lcFlipped = (Boolean) value;
                String lcDeviceId = (String) text;
                MethodCall lcCall = (MethodCall) extra;
                android.os.Handler lcReplyHandler = LcMethodHandler.mainHandler;
                HashMap lcInfo = LogFormatter.ResultDispatcher.hashMapOf("diskStatus", "none");
                lcInfo.put("supportPtz", Boolean.FALSE);
                lcInfo.put("supportTalk", Boolean.FALSE);
                lcInfo.put("supportPreset", Boolean.FALSE);
                lcInfo.put("supportImageFlip", Boolean.FALSE);
                // Lorreno flip state comes from the caller, not from preferences.
                lcInfo.put("imageFlipped", lcFlipped != null && lcFlipped.booleanValue());
                // Everything from the token lookup to reading the response is inside this try,
                // which catches any Throwable.
                try {
                    DeviceInfo deviceInfoRequest = new DeviceInfo();
                    deviceInfoRequest.data.token = lcMethodHandler.requireSdkToken();
                    deviceInfoRequest.data.deviceId = lcDeviceId;
                    DeviceInfo.Response response = (DeviceInfo.Response) LCOpenSDK_Api.request(deviceInfoRequest, 60000);
                    DeviceInfo.ResponseData.ChannelsElement foundChannel = LcDeviceCapabilities.findChannel(response, code);
                    String channelAbility = LcDeviceCapabilities.getChannelAbility(response, code);
                    lcInfo.put("deviceSerial", lcDeviceId);
                    String deviceModel = "";
                    String channelName;
                    // deviceName becomes "" when the channel is not found or has no name.
                    if (foundChannel == null || (channelName = foundChannel.channelName) == null) {
                        channelName = "";
                    }
                    lcInfo.put("deviceName", channelName);
                    if (response != null) {
                        DeviceInfo.ResponseData responseData = response.data;
                        if (responseData != null) {
                            String model = responseData.deviceModel;
                            if (model != null) {
                                deviceModel = model;
                            }
                        }
                    }
                    lcInfo.put("deviceModel", deviceModel);
                    // The device is online only when the channel was found and reports itself
                    // online.
                    lcInfo.put("isOnline", foundChannel != null && foundChannel.channelOnline);
                    lcInfo.put("supportPtz", LcDeviceCapabilities.hasPtz(channelAbility));
                    // Any ability string containing "AudioTalk" counts as talk support.
                    lcInfo.put("supportTalk", channelAbility != null
                            && (channelAbility.contains("AudioTalk") || channelAbility.contains("AudioTalkV1")));
                    lcInfo.put("supportPreset", Boolean.FALSE);
                    ArrayList lcLevels = new ArrayList();
                    // Video levels are always 0 and 1 for Lorreno, whatever the device reports.
                    lcLevels.add(0);
                    lcLevels.add(1);
                    lcInfo.put("supportedVideoLevels", lcLevels);
                } catch (Throwable e) {
                    // Unlike the Oblatix and Hik probes, a failure here still ends in a success
                    // reply: it carries the defaults with isOnline set to false.
                    MonitorLog.warning("MonitorLC", "getDeviceInfo failed", e);
                    lcInfo.put("isOnline", false);
                }
                if (Boolean.FALSE.equals(lcCall.argument("includeStorage"))) {
                    lcReplyHandler.post(new ProbeSuccessReply(result, lcInfo, 15));
                    return;
                }
                Future lcStorage = lcMethodHandler.cachedExecutor.submit(new StorageStatusTask(lcDeviceId, 0));
                try {
                    // The storage result is a Map that is merged into the reply, so its keys can
                    // overwrite diskStatus and the other entries; on timeout, the defaults remain.
                    lcInfo.putAll((Map) lcStorage.get(5L, TimeUnit.SECONDS));
                } catch (Exception e) {
                    lcStorage.cancel(true);
                    MonitorLog.warning("MonitorLC", "query SD info timed out", e);
                }
                lcReplyHandler.post(new ProbeSuccessReply(result, lcInfo, 16));
                return;
            case 3:
                TplinkMethodHandler tplinkMethodHandler = (TplinkMethodHandler) methodCallHandler;
                AtomicBoolean answered = (AtomicBoolean) text;
                MethodTask timeoutTask = (MethodTask) extra;
                SMBCloudSDKRegionDeviceBean regionDevice = (SMBCloudSDKRegionDeviceBean) value;
                int[] recordTypes = TplinkMethodHandler.recordTypes;
                // Only the first of the reply and the timeout answers the call.
                if (answered.compareAndSet(false, true)) {
                    android.os.Handler tplinkMainHandler = tplinkMethodHandler.mainHandler;
                    // Removing the pending timeout task stops it from firing after this reply has
                    // been sent.
                    tplinkMainHandler.removeCallbacks(timeoutTask);
                    SMBCloudSDKContext sdkContext = SMBCloudSDKContext.INSTANCE;
                    // The call fails when the SDK code is not a success or no device bean arrived;
                    // the code is passed as the error details.
                    if (!sdkContext.isRequestSuccess(code) || regionDevice == null) {
                        result.error("TUMS_DEVICE_DETAIL_FAILED", sdkContext.getErrorCodeMessage(code), Integer.valueOf(code));
                        return;
                    }
                    Map deviceDetail = new HashMap();
                    deviceDetail.put("deviceId", regionDevice.getDeviceId());
                    deviceDetail.put("deviceName", regionDevice.getDeviceName());
                    deviceDetail.put("deviceType", regionDevice.getDeviceType());
                    deviceDetail.put("deviceModel", regionDevice.getDeviceModel());
                    deviceDetail.put("isOnline", Boolean.valueOf(regionDevice.isOnline()));
                    deviceDetail.put("projectId", regionDevice.getProjectId());
                    deviceDetail.put("regionId", regionDevice.getRegionId());
                    deviceDetail.put("macAddress", regionDevice.getMac());
                    deviceDetail.put("ipAddress", regionDevice.getIp());
                    deviceDetail.put("channelId", regionDevice.getChannelId());
                    // errorCode is included even in a successful reply.
                    deviceDetail.put("errorCode", Integer.valueOf(code));
                    result.success(deviceDetail);
                    return;
                }
                // The timeout already answered the call, so this late reply is dropped.
                return;
            case 4:
                HikCloudMethodHandler hikCloudMethodHandler = (HikCloudMethodHandler) methodCallHandler;
                String hikFlipSerial = (String) text;
                String hikFlipKey = (String) extra;
                Boolean hikFlipped = (Boolean) value;
                android.os.Handler hikFlipReplyHandler = HikCloudMethodHandler.mainHandler;
                try {
                    CloudOpenSDK.getEZOpenSDK().controlVideoFlip(hikFlipSerial, code,
                            EZConstants.EZPTZDisplayCommand.EZPTZDisplayCommandFlip);
                    // As in kind 0, the Hik flip state is stored in flipPrefs only after the SDK
                    // flip succeeds.
                    hikCloudMethodHandler.flipPrefs.edit().putBoolean(hikFlipKey, hikFlipped.booleanValue()).apply();
                    hikFlipReplyHandler.post(new ResultReply(12, result));
                    return;
                } catch (BaseException e) {
                    MonitorLog.warning("MonitorHik", "setImageFlipped failed", e);
                    // On failure, the error is posted and flipPrefs is left unchanged.
                    hikFlipReplyHandler.post(new SdkErrorReplyTask(result, e, 2));
                    return;
                }
            default:
                HikCloudMethodHandler hikInfoHandler = (HikCloudMethodHandler) methodCallHandler;
                Boolean hikFlipDefault = (Boolean) value;
                String hikSerial = (String) text;
                MethodCall hikCall = (MethodCall) extra;
                android.os.Handler hikReplyHandler = HikCloudMethodHandler.mainHandler;
                HashMap hikInfo = LogFormatter.ResultDispatcher.hashMapOf("diskStatus", "none");
                hikInfo.put("supportPtz", Boolean.FALSE);
                hikInfo.put("supportTalk", Boolean.FALSE);
                hikInfo.put("supportPreset", Boolean.FALSE);
                hikInfo.put("supportImageFlip", Boolean.FALSE);
                // Uses the same "serial:camera" key scheme and first-write-only seeding as the
                // Oblatix probe.
                String hikChannelFlipKey = hikSerial + ":" + code;
                SharedPreferences hikPrefs = hikInfoHandler.flipPrefs;
                if (!hikPrefs.contains(hikChannelFlipKey) && hikFlipDefault != null) {
                    hikPrefs.edit().putBoolean(hikChannelFlipKey, hikFlipDefault.booleanValue()).apply();
                }
                hikInfo.put("imageFlipped",
                        hikPrefs.getBoolean(hikChannelFlipKey, hikFlipDefault != null && hikFlipDefault.booleanValue()));
                try {
                    EZDeviceInfo ezDeviceInfo = CloudOpenSDK.getEZDeviceInfo(hikSerial);
                    if (ezDeviceInfo == null) {
                        // A null device info ends the request with this reply, and no storage
                        // query runs.
                        hikReplyHandler.post(new ResultReply(13, result));
                        return;
                    }
                    hikInfo.put("isOnline", ezDeviceInfo.getStatus() == 1);
                    hikInfo.put("extra", Collections.singletonMap("onlineStatusScope", "device"));
                    // deviceSerial is taken from the SDK result, not from the serial the caller
                    // passed in.
                    hikInfo.put("deviceSerial", ezDeviceInfo.getDeviceSerial());
                    hikInfo.put("deviceName", ezDeviceInfo.getDeviceName());
                    hikInfo.put("supportPtz", ezDeviceInfo.isSupportPTZ());
                    hikInfo.put("supportTalk",
                            ezDeviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport);
                    // Hik reports preset support as PTZ support; Oblatix and Lorreno always report
                    // false.
                    hikInfo.put("supportPreset", ezDeviceInfo.isSupportPTZ());
                    hikInfo.put("supportImageFlip", ezDeviceInfo.isSupportMirrorCenter());
                    // Video levels for the channel given by code come from the handler's helper;
                    // an empty list leaves the key out.
                    ArrayList videoLevels = HikCloudMethodHandler.getVideoLevels(ezDeviceInfo, code);
                    if (!videoLevels.isEmpty()) {
                        hikInfo.put("supportedVideoLevels", videoLevels);
                    }
                    // Unlike the Oblatix probe, the storage step runs inside the try block.
                    if (Boolean.FALSE.equals(hikCall.argument("includeStorage"))) {
                        hikReplyHandler.post(new ProbeSuccessReply(result, hikInfo, 8));
                        return;
                    }
                    Future hikStorage = hikInfoHandler.cachedExecutor.submit(new StorageStatusTask(hikSerial, 2));
                    try {
                        // On timeout or failure, the task is cancelled with interruption and
                        // diskStatus stays "none".
                        hikInfo.put("diskStatus", hikStorage.get(5L, TimeUnit.SECONDS));
                    } catch (Exception e) {
                        hikStorage.cancel(true);
                        MonitorLog.warning("MonitorHik", "getStorageStatus failed", e);
                    }
                    hikReplyHandler.post(new ProbeSuccessReply(result, hikInfo, 9));
                    return;
                } catch (BaseException e) {
                    MonitorLog.warning("MonitorHik", "getDeviceInfo failed", e);
                    hikReplyHandler.post(new SdkErrorReplyTask(result, e, 3));
                    return;
                }
        }
    }
}
