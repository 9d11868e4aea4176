/*
 * Runs one of several jobs for the camera method handlers, chosen by kind: a Lorreno SoftAP
 * provisioning timeout (0), playback-begin setup for a Lorreno playback window (1), a device
 * record search through CloudOpenSDK (2), completion of a Hikvision AP provisioning attempt (3),
 * and for any other kind, setting a Lorreno channel's image flip. The six fields are shared slots
 * whose meaning changes with kind, so each constructor fills them in the layout its branch in run
 * reads back. Kind 2 and the default branch reply by posting a ResultReply, ListResultReply or
 * BooleanResultReply to the handlers' static mainHandler rather than calling the Result directly.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.company.NetSDK.INetSDK;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.api.bean.ModifyFrameReverseStatus;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.media.playback.LCOpenSDK_PlayBackWindow;
import com.lorreno.opensdk.softap.LCOpenSDK_SoftAPConfig;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class TaskRunnable implements Runnable {
    /**
     * Slot meanings for the generic constructor: for kind 0, target is the LcMethodHandler, number
     * the provisioning generation, argument the PendingResult, text the serial and extra the
     * device IP; for kind 3, target is the HikCloudMethodHandler, number the generation, argument
     * the Result, text the error code and extra the message.
     */
    public final Object target;
    public final Object argument;
    public final int number;
    public final Object extra;
    public final String text;
    public final int kind;

    /**
     * Kind 1: extra must be the playback window whose audio and speed run configures.
     */
    public TaskRunnable(PlaybackFinishListener listener, LcMethodHandler.Session session, int winId, String context, LCOpenSDK_PlayBackWindow window) {
        kind = 1;
        target = listener;
        argument = session;
        number = winId;
        text = context;
        extra = window;
    }

    /**
     * Kind 2: the handler is not stored, because that branch only uses the static
     * HikCloudMethodHandler.mainHandler; the start and end times go into target and argument.
     */
    public TaskRunnable(HikCloudMethodHandler handler, Number startTime, Number endTime, String deviceId, int channel, MethodChannel.Result result) {
        kind = 2;
        target = startTime;
        argument = endTime;
        text = deviceId;
        number = channel;
        extra = result;
    }

    /**
     * Builds kind 4, which has no case of its own and runs in the default branch.
     */
    public TaskRunnable(LcMethodHandler handler, String deviceId, int channel, Boolean flipped, MethodChannel.Result result) {
        kind = 4;
        target = handler;
        text = deviceId;
        number = channel;
        argument = flipped;
        extra = result;
    }

    /**
     * Generic form used for kinds 0 and 3; extra is typed String here, matching both branches that
     * read it as a String.
     */
    public TaskRunnable(MethodChannel.MethodCallHandler handler, int number, Object argument, String text, String extra, int kind) {
        this.kind = kind;
        target = handler;
        this.number = number;
        this.argument = argument;
        this.text = text;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                LcMethodHandler handler = (LcMethodHandler) target;
                int generation = number;
                LcMethodHandler.PendingResult pending = (LcMethodHandler.PendingResult) argument;
                String serial = text;
                String deviceIp = (String) extra;
                // A timeout from an earlier provisioning attempt is dropped: once
                // provisionGeneration differs from the captured value, nothing is cancelled or
                // reported. The read is made under provisionLock, the same lock WifiListCallback
                // uses for this check.
                synchronized (handler.provisionLock) {
                    if (generation != handler.provisionGeneration) {
                        return;
                    }
                }
                // If the pending result has already completed, the attempt ended in time and the
                // timeout does nothing.
                if (pending.isCompleted()) {
                    return;
                }
                LcMethodHandler.logError(new StringBuilder()
                        .append("LC SoftAP provision timeout serial=")
                        .append(serial)
                        .append(" deviceIp=")
                        .append(deviceIp)
                        .append(" netSdkLastError=")
                        .append(INetSDK.GetLastError())
                        .toString());
                // The SoftAP configuration is cancelled and the provisioning network released
                // before the pending result fails, so LC_SOFTAP_TIMEOUT arrives only after
                // cleanup.
                LCOpenSDK_SoftAPConfig.cancel();
                handler.releaseProvisioningNetwork();
                pending.error("LC_SOFTAP_TIMEOUT", "Lorreno SoftAP provisioning timed out");
                return;
            }
            case 1: {
                PlaybackFinishListener listener = (PlaybackFinishListener) target;
                LcMethodHandler.Session session = (LcMethodHandler.Session) argument;
                int winId = number;
                String context = text;
                LCOpenSDK_PlayBackWindow window = (LCOpenSDK_PlayBackWindow) extra;
                String viewId = session.viewId;
                MonitorLog.info("MonitorLC", new StringBuilder("[PlaybackVerify] onPlayBegin viewId=")
                        .append(viewId)
                        .append(" winId=")
                        .append(winId)
                        .append(" context=")
                        .append(context)
                        .append(" range=")
                        .append(session.playbackStartMs)
                        .append("-")
                        .append(session.playbackEndMs)
                        .append(" recordId=")
                        .append(session.fileId)
                        .append(" recording=")
                        .append(session.recording)
                        .toString());
                // Audio and speed are set from the session's muted flag and playbackSpeed when
                // playback begins, before the view is reported as playing.
                if (session.muted) {
                    window.stopAudio();
                } else {
                    window.playAudio();
                }
                window.setPlaySpeed((float) session.playbackSpeed);
                listener.handler.eventEmitter.emitStatus(viewId, "playing");
                return;
            }
            case 2: {
                Number startMs = (Number) target;
                Number endMs = (Number) argument;
                String deviceId = text;
                int channel = this.number;
                MethodChannel.Result result = (MethodChannel.Result) extra;
                Handler mainHandler = HikCloudMethodHandler.mainHandler;
                try {
                    // The epoch-millisecond bounds become Calendars because
                    // searchRecordFileFromDevice takes Calendar start and end values.
                    Calendar start = Calendar.getInstance();
                    start.setTimeInMillis(startMs.longValue());
                    Calendar end = Calendar.getInstance();
                    end.setTimeInMillis(endMs.longValue());
                    ArrayList<HashMap<String, Object>> segments = new ArrayList<>();
                    CloudOpenSDK.getInstance();
                    List files = CloudOpenSDK.getEZOpenSDK().searchRecordFileFromDevice(deviceId, channel, start, end);
                    MonitorLog.info("MonitorHik",
                            "[PlaybackVerify] queryRecordSegments SDK response deviceId=" + deviceId + " channel=" + channel
                            + " fileCount=" + (files != null ? files.size() : 0) + " rawFiles=" + files);
                    if (files != null) {
                        long rangeStart = start.getTimeInMillis();
                        long rangeEnd = end.getTimeInMillis();
                        for (int index = 0; index < files.size(); index++) {
                            EZDeviceRecordFile file = (EZDeviceRecordFile) files.get(index);
                            // Clamp each record file to the requested range
                            long segmentStart = Math.max(file.getStartTime().getTimeInMillis(), rangeStart);
                            long segmentEnd = Math.min(file.getStopTime().getTimeInMillis(), rangeEnd);
                            // Example: a file from 10:00 to 10:30 with a request from 10:10 to
                            // 11:00 becomes 10:10 to 10:30; a file ending at or before the range
                            // start gives start >= end and is skipped, as is a zero-length
                            // overlap.
                            if (segmentStart >= segmentEnd) {
                                MonitorLog.debug("MonitorHik",
                                        "  [device][" + index + "] skipped after clamp: s=" + segmentStart + ", e=" + segmentEnd);
                            } else {
                                // Raw types 0 and 4 are reported as alarm and every other type as
                                // normal; type 1, for example, becomes normal.
                                int type = file.getType();
                                String recordType = "alarm";
                                if (type != 0 && type != 4) {
                                    recordType = "normal";
                                }
                                MonitorLog.debug("MonitorHik",
                                        "  [device][" + index + "] start=" + segmentStart + ", end=" + segmentEnd + ", type="
                                        + recordType + ", rawType=" + file.getType());
                                HashMap<String, Object> segment = new HashMap<>();
                                segment.put("startTime", segmentStart);
                                segment.put("endTime", segmentEnd);
                                segment.put("recordType", recordType);
                                segments.add(segment);
                            }
                        }
                    }
                    MonitorLog.info("MonitorHik",
                            "[PlaybackVerify] queryRecordSegments completed count=" + segments.size() + " segments="
                            + segments);
                    // An empty segment list is still sent as a success.
                    mainHandler.post(new ListResultReply(result, segments, 1));
                } catch (BaseException e) {
                    MonitorLog.error("MonitorHik",
                            "queryRecordSegments failed: " + e.getErrorCode() + " - " + e.getMessage(), e);
                    // Only BaseException is caught; it is answered with ResultReply kind 17, an
                    // empty list, so the caller sees no segments rather than an error.
                    mainHandler.post(new ResultReply(17, result));
                }
                return;
            }
            case 3: {
                HikCloudMethodHandler handler = (HikCloudMethodHandler) target;
                int generation = number;
                MethodChannel.Result result = (MethodChannel.Result) argument;
                String errorCode = text;
                String message = (String) extra;
                // A completion for an attempt that is no longer current is ignored.
                if (generation != handler.provisionGeneration) {
                    return;
                }
                // Advancing the generation makes any later completion carrying the same generation
                // fail the check above, so each attempt replies at most once.
                handler.provisionGeneration += 1;
                // The stored pending result is cleared only when it is the result being answered
                // here.
                if (handler.pendingProvisionResult == result) {
                    handler.pendingProvisionResult = null;
                }
                HikCloudMethodHandler.logDebug(new StringBuilder().append("startApProvision complete generation=").append(generation).append(" errorCode=").append(errorCode).toString());
                // A null error code means success and replies true.
                if (errorCode == null) {
                    result.success(true);
                    return;
                }
                String error = errorCode;
                String value = message;
                // Four known codes are replaced by fixed codes and messages; any other code passes
                // through with its own message, which becomes a default text only when blank. For
                // example, 505 yields HK_DEVICE_HOTSPOT_NOT_FOUND, while 42 with an empty message
                // keeps code 42 and gets the default text.
                if ("111".equals(errorCode)) {
                    error = "HK_PHONE_NOT_CONNECTED_TO_TARGET_WIFI";
                    value = "请将手机连接回目标 Wi-Fi 后重试";
                } else if ("505".equals(errorCode)) {
                    error = "HK_DEVICE_HOTSPOT_NOT_FOUND";
                    value = "未发现设备热点，请确认设备已进入热点配网模式";
                } else if ("506".equals(errorCode)) {
                    error = "HK_HOTSPOT_CONNECTION_REFUSED";
                    value = "设备热点连接被拒绝，请在系统 Wi-Fi 设置中手动连接";
                } else if ("605".equals(errorCode)) {
                    error = "HK_TARGET_WIFI_UNAVAILABLE";
                    value = "手机当前未连接可访问互联网的 Wi-Fi";
                } else if (HikCloudMethodHandler.isBlank(value)) {
                    value = "热点配网失败";
                }
                result.error(error, value, null);
                return;
            }
            default: {
                LcMethodHandler handler = (LcMethodHandler) target;
                String deviceId = text;
                int channel = number;
                // Unboxing happens before the try, so argument must hold a non-null Boolean.
                boolean verticalFlip = (Boolean) argument;
                MethodChannel.Result result = (MethodChannel.Result) extra;
                Handler mainHandler = LcMethodHandler.mainHandler;
                try {
                    ModifyFrameReverseStatus request = new ModifyFrameReverseStatus();
                    // requireSdkToken is inside the try, so a Throwable while getting the token is
                    // answered through the same false reply as a failed request.
                    request.data.token = handler.requireSdkToken();
                    ModifyFrameReverseStatus.RequestData data = request.data;
                    data.deviceId = deviceId;
                    data.channelId = String.valueOf(channel);
                    request.data.direction = verticalFlip ? "reverse" : "normal";
                    BaseResponse response = (ModifyFrameReverseStatus.Response) LCOpenSDK_Api.request(request, 60000);
                    // The change counts as accepted only with a non-null response whose API return
                    // code is exactly "0"; a rejection is logged with its code and message and
                    // still replies with a plain false rather than an error.
                    boolean accepted = response != null && "0".equals(response.getApiRetCode());
                    if (!accepted) {
                        MonitorLog.warning("MonitorLC",
                                new StringBuilder("setImageFlipped rejected code=")
                                .append(response == null ? null : response.getApiRetCode()).append(" message=")
                                .append(response != null ? response.getApiRetMsg() : null).toString());
                    }
                    mainHandler.post(new BooleanResultReply(result, accepted, 7));
                } catch (Throwable e) {
                    MonitorLog.warning("MonitorLC", "setImageFlipped failed", e);
                    // Kind 21 has no case in ResultReply, so any Throwable here is answered with
                    // false through its default branch.
                    mainHandler.post(new ResultReply(21, result));
                }
                return;
            }
        }
    }


}
