/*
 * Runs one of three device queries and hands each answer to a Handler's queue; the only exception
 * is the probe's catch-all error path, which calls replyWithError directly. The mode field picks
 * the branch in run. Mode 0 sends a PTZ command through EZOpenSDK. Mode 1 probes an EZOpenSDK
 * device and answers a map of bind state, online state and setup capabilities. Any other value
 * asks the LC SDK whether a device is online. The handler and the three untyped args are cast per
 * mode, so each construction must pass the types that its mode's branch expects, or run throws
 * ClassCastException.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.media.DeviceInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

// Mode 0 sends an Oblatix PTZ command, mode 1 probes an Oblatix device, any other mode checks whether an LC device is online.
public final class DeviceStatusTask implements Runnable {
    /**
     * Selects the branch in run; the probe constructor always sets 1, while the general
     * constructor takes any value.
     */
    public final int mode;
    public final MethodChannel.MethodCallHandler handler;
    public final MethodChannel.Result result;
    /**
     * arg1 to arg3 hold per-mode values: for mode 0 the session, PTZ command and action; for mode
     * 1 the serial, SDK device type and fallback model; otherwise the bound flag (a Boolean that
     * may be null), the device id and the device model.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Always builds a probe task, with the serial, the SDK's device type and the device type that
     * stands in for the model in arg1 to arg3.
     */
    public DeviceStatusTask(OblatixMethodHandler outerOblatixHandler, MethodChannel.Result result, String deviceSerial, String sdkDeviceType, String deviceType) {
        this.mode = 1;
        this.handler = outerOblatixHandler;
        this.result = result;
        this.arg1 = deviceSerial;
        this.arg2 = sdkDeviceType;
        this.arg3 = deviceType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                OblatixMethodHandler oblatixMethodHandler = (OblatixMethodHandler) handler;
                OblatixMethodHandler.Session session = (OblatixMethodHandler.Session) arg1;
                EZConstants.EZPTZCommand command = (EZConstants.EZPTZCommand) arg2;
                EZConstants.EZPTZAction action = (EZConstants.EZPTZAction) arg3;
                MethodChannel.Result result = this.result;
                Handler handler2 = oblatixMethodHandler.mainHandler;
                try {
                    // The boolean from controlPTZ is posted as the reply, and a BaseException
                    // posts a ResultReply for the same result instead, so a reply is posted on
                    // both paths.
                    boolean controlPTZ = EZOpenSDK.getInstance().controlPTZ(session.deviceSerial, session.channelNo, command, action, 1);
                    handler2.post(new BooleanResultReply(oblatixMethodHandler, result, controlPTZ));
                    return;
                } catch (BaseException e) {
                    handler2.post(new ResultReply(oblatixMethodHandler, result));
                    return;
                }
            case 1:
                final OblatixMethodHandler oblatixMethodHandler2 = (OblatixMethodHandler) handler;
                final MethodChannel.Result result2 = this.result;
                String deviceSerial = (String) arg1;
                String sdkDeviceType = (String) arg2;
                final String deviceType = (String) arg3;
                Handler handler3 = oblatixMethodHandler2.mainHandler;
                try {
                    EZOpenSDK openSDK = EZOpenSDK.getInstance();
                    // A null SDK instance ends the probe with a posted reply before any request is
                    // made.
                    if (openSDK == null) {
                        handler3.post(new ResultReply(3, result2));
                        return;
                    }
                    EZProbeDeviceInfoResult probeDeviceInfo = openSDK.probeDeviceInfo(deviceSerial, sdkDeviceType);
                    // A null probe result leaves both the info and the error null, so errorCode is
                    // 0 and the device comes out bound to self and offline, with status 0 and the
                    // model falling back to deviceType.
                    final EZProbeDeviceInfo probeInfo = probeDeviceInfo == null ? null : probeDeviceInfo.getEZProbeDeviceInfo();
                    final BaseException baseException = probeDeviceInfo == null ? null : probeDeviceInfo.getBaseException();
                    final int errorCode = baseException == null ? 0 : baseException.getErrorCode();
                    // Listed error codes still describe the bind and online state, any other error fails the probe.
                    if (baseException != null && errorCode != 120002 && errorCode != 120017 && errorCode != 120020 && errorCode != 120021 && errorCode != 120022 && errorCode != 120023 && errorCode != 120024 && errorCode != 120029) {
                        String message = baseException.getMessage();
                        // An exception without a message gets the fixed default text, and the code
                        // and text are posted together in a ProbeErrorReply.
                        String errorMessage = (message == null || message.isEmpty()) ? "设备状态查询失败" : message;
                        handler3.post(new ProbeErrorReply(result2, errorCode, errorMessage, 0));
                        return;
                    }
                    // Traced: 120002, 120021 and 120023 give unbound; 120022 and 120024 give
                    // boundOther; 0 and the remaining listed codes 120017, 120020 and 120029 give
                    // boundSelf.
                    String bindStatus = errorCode != 120021 && errorCode != 120023 && errorCode != 120002
                            ? (errorCode != 120022 && errorCode != 120024 ? "boundSelf" : "boundOther")
                            : "unbound";
                    // Codes 120017, 120020, 120021 and 120022 force online, and 120002, 120023,
                    // 120024 and 120029 force offline; only error code 0 falls through to the
                    // probe's status, which must be 1. For example, 120022 yields boundOther and
                    // online, while 120024 yields boundOther and offline.
                    boolean isOnline = errorCode == 120017 || errorCode == 120020 || errorCode == 120021 || errorCode == 120022
                            || (errorCode != 120002 && errorCode != 120023 && errorCode != 120024 && errorCode != 120029
                            && probeInfo != null && probeInfo.getStatus() == 1);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("deviceSerial", deviceSerial);
                    // A forced-online answer always reports status 1 even if the probe status
                    // differs; otherwise the probe's own status is reported, or 0 without probe
                    // info.
                    map.put("status", isOnline ? 1 : probeInfo == null ? 0 : probeInfo.getStatus());
                    map.put("isOnline", isOnline);
                    map.put("bindStatus", bindStatus);
                    // Unbound devices without probe info are assumed to support Wi-Fi and AP setup.
                    boolean assumeSupported = probeInfo == null && (errorCode == 120002 || errorCode == 120021 || errorCode == 120023);
                    map.put("supportsWifi", assumeSupported || probeInfo != null && probeInfo.getSupportWifi() > 0);
                    // Only support values 1 and 2 count as AP support, while Wi-Fi and sound wave
                    // support count for any positive value.
                    map.put("supportsAp", assumeSupported
                            || probeInfo != null && (probeInfo.getSupportAP() == 1 || probeInfo.getSupportAP() == 2));
                    map.put("supportSoundWave", probeInfo != null && probeInfo.getSupportSoundWave() > 0);
                    map.put("supportApType", probeInfo == null ? 0 : probeInfo.getSupportAPType());
                    map.put("model", probeInfo != null ? probeInfo.getModel() : deviceType);
                    handler3.post(new ProbeSuccessReply(result2, map, 0));
                    return;
                } catch (Exception e) {
                    // Any other exception from the SDK calls, including a RuntimeException, skips
                    // the posted replies and goes to replyWithError with the EZ_PROBE_FAILED code
                    // and the default text.
                    oblatixMethodHandler2.replyWithError(result2, e, "EZ_PROBE_FAILED", "设备状态查询失败");
                    return;
                }
            default:
                LcMethodHandler lcMethodHandler = (LcMethodHandler) handler;
                Boolean bound = (Boolean) arg1;
                String deviceId = (String) arg2;
                String deviceModel = (String) arg3;
                final MethodChannel.Result result3 = this.result;
                Handler handler4 = LcMethodHandler.mainHandler;
                boolean online = false;
                try {
                    // Only an explicit FALSE takes the unbound check and replies at once; null and
                    // TRUE both request device info with the SDK token.
                    if (Boolean.FALSE.equals(bound)) {
                        online = lcMethodHandler.isDeviceOnlineUnbound(deviceId, deviceModel);
                        handler4.post(new BooleanResultReply(result3, online, 8));
                        return;
                    }
                    DeviceInfo deviceInfo = new DeviceInfo();
                    // requireSdkToken runs inside the try, so a failure there reaches the catch
                    // below in the same way as a failed request.
                    deviceInfo.data.token = lcMethodHandler.requireSdkToken();
                    deviceInfo.data.deviceId = deviceId;
                    DeviceInfo.Response response = (DeviceInfo.Response) LCOpenSDK_Api.request(deviceInfo, 60000);
                    DeviceInfo.ResponseData data = response != null ? response.data : null;
                    // status, channelCount and onlineChannelCount feed only the log line; a
                    // missing response logs status -1 and zero channels.
                    int status = data != null ? data.status : -1;
                    List<DeviceInfo.ResponseData.ChannelsElement> channels = data != null ? data.channels : null;
                    int channelCount = channels != null ? channels.size() : 0;
                    int onlineChannelCount = 0;
                    if (channels != null) {
                        for (DeviceInfo.ResponseData.ChannelsElement element : channels) {
                            if (element != null && element.channelOnline) {
                                onlineChannelCount++;
                            }
                        }
                    }
                    // Online when the device reports status 1 or any of its channels is online.
                    if (data != null) {
                        if (data.status == 1) {
                            online = true;
                        } else if (channels != null) {
                            for (DeviceInfo.ResponseData.ChannelsElement element : channels) {
                                if (element != null && element.channelOnline) {
                                    online = true;
                                    break;
                                }
                            }
                        }
                    }
                    MonitorLog.info("MonitorLC", "LC isDeviceOnline result deviceId=" + deviceId + " status=" + status
                            + " channelCount=" + channelCount + " onlineChannelCount=" + onlineChannelCount + " online=" + online);
                } catch (Throwable error) {
                    // On failure, a null bound flag falls back to the unbound check, and a failure
                    // of that check is only logged; a TRUE flag just logs the error. Either way,
                    // online keeps whatever value it had at the throw, and the reply below is
                    // still posted.
                    if (bound == null) {
                        try {
                            online = lcMethodHandler.isDeviceOnlineUnbound(deviceId, deviceModel);
                        } catch (Throwable fallbackError) {
                            MonitorLog.error("MonitorLC", "LC isDeviceOnline fallback failed deviceId=".concat(deviceId), fallbackError);
                        }
                    } else {
                        MonitorLog.error("MonitorLC", "LC isDeviceOnline failed deviceId=".concat(deviceId), error);
                    }
                }
                handler4.post(new BooleanResultReply(result3, online, 9));
                return;
        }
    }

    /**
     * General constructor: the caller picks the mode and must match the handler's class and the
     * three args to the casts in that mode's branch of run.
     */
    public DeviceStatusTask(MethodChannel.MethodCallHandler handler, Object arg1, Object arg2, Object arg3, MethodChannel.Result result, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.result = result;
    }
}
