/*
 * Completes a Flutter PTZ control call from the SDK's common callback by posting a
 * ProbeSuccessReply to mainHandler with a map whose success key is true or false. On failure it
 * also tries to tell which limit was hit, first from fixed substrings in the exception message and
 * then from a BaseException error code, and adds the result as a limit entry.
 */
package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.videogo.exception.BaseException;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

// ==================== PTZ 控制 ====================

/** 云台控制回调 */
class PtzControlCallback implements OnCommonCallBack {
    public final String dir;
    public final String action;
    public final MethodChannel.Result result;

    public PtzControlCallback(HikCloudMethodHandler handler, String dir, String action, MethodChannel.Result result) {
        this.dir = dir;
        this.action = action;
        this.result = result;
    }

    @Override
    public final void onSuccess() {
        MonitorLog.debug("MonitorHik", "PTZ control onSuccess: dir=" + this.dir + " action=" + this.action);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("success", Boolean.TRUE);
        HikCloudMethodHandler.mainHandler.post(new ProbeSuccessReply(result, resultMap, 12));
    }

    @Override
    public final void onFailed(Exception e) {
        MonitorLog.warning("MonitorHik", "PTZ control onFailed: dir=" + dir + " action=" + action
            + " exceptionType=" + e.getClass().getName()
            + " message=" + e.getMessage());
        if (e instanceof BaseException) {
            MonitorLog.warning("MonitorHik", "PTZ BaseException errorCode=" + ((BaseException) e).getErrorCode());
        }
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("success", Boolean.FALSE);
        boolean verbose = HikCloudMethodHandler.verboseLogging;
        // 从异常消息中检测碰壁信息并传给上层
        String limitInfo = null;
        String msg = e.getMessage();
        // limitMatched is 1 when the message holds any of the four limit substrings, and 0
        // otherwise, including when the message is null. The chain below then takes the first
        // substring present, in the order up, down, left, right.
        int limitMatched = msg != null ? (msg.contains("\u4e0a\u9650\u4f4d") ? 1 : (msg.contains("\u4e0b\u9650\u4f4d") ? 1 : (msg.contains("\u5de6\u9650\u4f4d") ? 1 : (msg.contains("\u53f3\u9650\u4f4d") ? 1 : 0)))) : 0;
        if (limitMatched != 0) {
            if (msg.contains("\u4e0a\u9650\u4f4d")) limitInfo = "up";
            else if (msg.contains("\u4e0b\u9650\u4f4d")) limitInfo = "down";
            else if (msg.contains("\u5de6\u9650\u4f4d")) limitInfo = "left";
            else if (msg.contains("\u53f3\u9650\u4f4d")) limitInfo = "right";
        } else if (e instanceof BaseException && ((BaseException) e).getErrorCode() == 10160) {
            limitInfo = "right";
        }
        if (limitInfo != null) {
            resultMap.put("limit", limitInfo);
            MonitorLog.info("MonitorHik", "PTZ limit detected: " + limitInfo);
        }
        // The failure reply uses the same ProbeSuccessReply type as onSuccess, differing only in
        // its map and the number passed, so the caller reads success false rather than a channel
        // error.
        HikCloudMethodHandler.mainHandler.post(new ProbeSuccessReply(result, resultMap, 11));
    }
}
