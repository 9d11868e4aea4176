/*
 * Turns back-play SDK callbacks for one viewId into status, position and error events, and
 * completes the pending Flutter call once playback starts or fails. Every callback first returns
 * unless HikCloudMethodHandler.isPlaybackCurrent accepts this session, player and requestId, so a
 * listener left from an older request changes nothing. The PlayerSession flags seeking, playback
 * and sizeKnown steer these callbacks and are also read by the timeout task that
 * schedulePlaybackTimeout starts; cancelPlaybackTimeout is called on finish or stop.
 */
package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;

import java.util.HashMap;

class HikBackPlayListener extends CloudOpenSDKListener.OnBackPlayListener {
    public final HikCloudMethodHandler handler;
    public final HikCloudMethodHandler.PlayerSession session;
    public final CloudVideoPlayer player;
    public final int requestId;
    public final String viewId;
    /**
     * Null when no Flutter call waits on this start; otherwise onBackPlaySuccess or
     * onBackPlayFailed completes it.
     */
    public final HikCloudMethodHandler.PendingResult pendingResult;

    public HikBackPlayListener(HikCloudMethodHandler handler, HikCloudMethodHandler.PlayerSession session, CloudVideoPlayer player, int requestId, String viewId, HikCloudMethodHandler.PendingResult pendingResult) {
        this.handler = handler;
        this.session = session;
        this.player = player;
        this.requestId = requestId;
        this.viewId = viewId;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void onBackPlaySuccess() {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, session, player, requestId)) {
            return;
        }
        MonitorLog.info("MonitorHik", "[PlaybackVerify] onBackPlaySuccess viewId=" + viewId
            + " range=" + session.rangeStart + "-" + session.rangeEnd
            + " seeking=" + session.seeking
            + " recording=" + session.recording
            + " recordPath=" + session.recordPath);
        // Sound is reapplied from session.muted each time the SDK reports a successful start,
        // including the one that ends a seek.
        if (session.muted) {
            player.closeSound();
        } else {
            player.openSound();
        }
        // A success while seeking marks the end of a seek: the flag is cleared, the position timer
        // is rescheduled, and the event reports seekComplete with position set to
        // session.seekTargetMs rather than a read-back time.
        if (session.seeking) {
            session.seeking = false;
            HikCloudMethodHandler.schedulePlaybackTimeout(handler.eventEmitter, session, viewId);
            HashMap<String, Object> event = new HashMap<>();
            event.put("status", "playing");
            event.put("seekComplete", Boolean.TRUE);
            event.put("position", session.seekTargetMs);
            handler.eventEmitter.emit(viewId, event);
        } else {
            // A plain start sets playback to true before scheduling, because PlaybackTimeoutTask
            // stops reporting whenever playback is false.
            session.playback = true;
            HikCloudMethodHandler.schedulePlaybackTimeout(handler.eventEmitter, session, viewId);
            handler.eventEmitter.emitStatus(viewId, "playing");
        }
        // The two-argument remove drops the viewId entry only while it still maps to this
        // pendingResult, so a newer call's pending result under the same viewId is left in place.
        if (pendingResult != null) {
            handler.pendingPlaybackResults.remove(viewId, pendingResult);
            pendingResult.success();
        }
    }

    @Override
    public final void onBackPlayFailed(int errorCode, String moduleCode, String description, String solution) {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, session, player, requestId)) return;
        // duration_h is whole hours by integer division, so a range from 0 to 5_400_000 ms logs 1.
        MonitorLog.error("MonitorHik", "[PlaybackVerify] onBackPlayFailed viewId=" + viewId
            + " errorCode=" + errorCode
            + " moduleCode=" + moduleCode
            + " desc=" + description
            + " solution=" + solution
            + " startTime=" + session.rangeStart
            + " endTime=" + session.rangeEnd
            + " duration_h=" + ((session.rangeEnd - session.rangeStart) / 3_600_000L));
        // A null description falls back to fixed default text. Otherwise the regex strips a
        // parenthesized fixed-text-plus-digits fragment and the rest is trimmed before emitError.
        String cleaned = description != null ? description.replaceAll("\\(\u8f6c\u4e49\u524d\u9519\u8bef\u7801\\d+\\)", "").trim() : "\u64ad\u653e\u5931\u8d25";
        handler.eventEmitter.emitError(errorCode, viewId, cleaned, solution);
        // The pending call is completed with success even on failure; the error reaches Flutter
        // only through emitError.
        if (pendingResult != null) {
            handler.pendingPlaybackResults.remove(viewId, pendingResult);
            pendingResult.success();
        }
    }

    @Override
    public final void onBackPlayFinish() {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, session, player, requestId)) {
            return;
        }
        MonitorLog.info("MonitorHik", "[PlaybackVerify] onBackPlayFinish viewId=" + viewId
            + " range=" + session.rangeStart + "-" + session.rangeEnd
            + " seeking=" + session.seeking
            + " recording=" + session.recording
            + " recordPath=" + session.recordPath);
        // While seeking, a finish callback is ignored, so playback stays true and the position
        // timer keeps running through the seek.
        if (session.seeking) {
            MonitorLog.debug("MonitorHik", "onBackPlayFinish ignored (seeking)");
        } else {
            // Outside a seek, the timer is cancelled, both flags are cleared and stopped is
            // emitted, the same steps onStopBackPlaySuccess takes.
            HikCloudMethodHandler.cancelPlaybackTimeout(session);
            session.playback = false;
            session.seeking = false;
            handler.eventEmitter.emitStatus(viewId, "stopped");
        }
    }

    @Override
    public final void onStopBackPlaySuccess() {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, session, player, requestId)) {
            return;
        }
        MonitorLog.info("MonitorHik", "[PlaybackVerify] onStopBackPlaySuccess viewId=" + viewId
            + " range=" + session.rangeStart + "-" + session.rangeEnd
            + " seeking=" + session.seeking
            + " recording=" + session.recording
            + " recordPath=" + session.recordPath);
        // Same seeking guard as onBackPlayFinish.
        if (session.seeking) {
            MonitorLog.debug("MonitorHik", "onStopBackPlaySuccess ignored (seeking)");
        } else {
            HikCloudMethodHandler.cancelPlaybackTimeout(session);
            session.playback = false;
            session.seeking = false;
            handler.eventEmitter.emitStatus(viewId, "stopped");
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, session, player, requestId)) return;
        // Sets sizeKnown once, on the first report with both dimensions positive. Unlike the live
        // listener it emits nothing here, and PlaybackTimeoutTask holds off position reports until
        // the flag is set.
        if (session.sizeKnown) return;
        if (width <= 0) return;
        if (height <= 0) return;
        session.sizeKnown = true;
    }

}
