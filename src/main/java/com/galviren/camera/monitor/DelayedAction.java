package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

// DelayedAction is a Runnable carrying one of three actions selected by kind:
//   0: LC talk watchdog; stops the talk if it has not become active.
//   1: LC playback loading notification; reports "buffering".
//   2: replies to a failed HIK activation with a mapped SADP error.
public final class DelayedAction implements Runnable {
    /**
     * 0 is the talk watchdog, 1 is the playback loading notice, and any other value is the
     * activation failure reply.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int code;

    // kinds 0 and 1: target is the LcMethodHandler or its listener, code the generation or window id.
    public DelayedAction(Object target, LcMethodHandler.Session payload, int code, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.code = code;
    }

    // kind 2: activation failure reply; the host is not used.
    public DelayedAction(int code, HikCloudMethodHandler host, MethodChannel.Result result, HashMap<String, Object> error) {
        this.kind = 2;
        this.target = result;
        this.code = code;
        this.payload = error;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LcMethodHandler handler = (LcMethodHandler) this.target;
                LcMethodHandler.Session session = (LcMethodHandler.Session) this.payload;
                // The watchdog is dropped if the session was replaced or the generation changed
                // since it was scheduled.
                if(!handler.isSessionCurrent(session,this.code)){
                    return;
                }
                // Only a talk that never became active is stopped; the preview keeps running.
                if (!session.talkActive) {
                    MonitorLog.error("MonitorLC", "startTalk timeout after 15s viewId=" + session.viewId);
                    handler.stopTalkSession(session);
                    MonitorLog.warning("MonitorLC", "LC talk timeout without affecting preview viewId=" + session.viewId);
                }
                break;
            }
            case 1: {
                PlaybackFinishListener listener = (PlaybackFinishListener) this.target;
                LcMethodHandler.Session session = (LcMethodHandler.Session) this.payload;
                // The window id in code is only logged; it does not gate the status event.
                MonitorLog.info("MonitorLC", "[PlaybackVerify] onPlayLoading viewId="
                        + session.viewId
                        + " winId=" + this.code
                        + " recording=" + session.recording);
                listener.handler.eventEmitter.emitStatus(session.viewId, "buffering");
                break;
            }
            default: {
                MethodChannel.Result result = (MethodChannel.Result) this.target;
                HashMap<String, Object> error = (HashMap<String, Object>) this.payload;
                String message;
                int errorCode = this.code;
                // 2020 and 2021 get their own messages. Any other code, e.g. 2004, embeds the
                // number in a generic failure message.
                switch (errorCode) {
                    case 2020:
                        message = "管理员密码强度不足（SADP 2020）";
                        break;
                    case 2021:
                        message = "设备已经激活（SADP 2021）";
                        break;
                    default:
                        message = "设备激活失败（SADP " + errorCode + "）";
                }
                // The error map passed in becomes the error details unchanged.
                result.error(HikCloudMethodHandler.mapErrorCode(errorCode, "HIK_ACTIVATE_FAILED"), message, error);
                break;
            }
        }
    }
}
