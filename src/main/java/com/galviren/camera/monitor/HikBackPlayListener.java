package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;

import java.util.HashMap;

/**
 * Playback callbacks. Each returns early unless the session, player and requestId are still
 * current.
 */
class HikBackPlayListener extends CloudOpenSDKListener.OnBackPlayListener {
    public final HikCloudMethodHandler handler;
    public final HikCloudMethodHandler.PlayerSession val$session;
    public final CloudVideoPlayer val$player;
    public final int val$requestId;
    public final String val$viewId;
    public final HikCloudMethodHandler.PendingResult val$pendingResult;

    public HikBackPlayListener(HikCloudMethodHandler this$0, HikCloudMethodHandler.PlayerSession val$session, CloudVideoPlayer val$player, int val$requestId, String val$viewId, HikCloudMethodHandler.PendingResult val$pendingResult) {
        this.handler = this$0;
        this.val$session = val$session;
        this.val$player = val$player;
        this.val$requestId = val$requestId;
        this.val$viewId = val$viewId;
        this.val$pendingResult = val$pendingResult;
    }

    @Override
    public final void onBackPlaySuccess() {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, val$session, val$player, val$requestId)) {
            return;
        }
        MonitorLog.info("MonitorHik", "[PlaybackVerify] onBackPlaySuccess viewId=" + val$viewId
            + " range=" + val$session.rangeStart + "-" + val$session.rangeEnd
            + " seeking=" + val$session.seeking
            + " recording=" + val$session.recording
            + " recordPath=" + val$session.recordPath);
        if (val$session.muted) {
            val$player.closeSound();
        } else {
            val$player.openSound();
        }
        // A success while seeking ends the seek. It re-arms the position timer and reports
        // seekComplete with seekTargetMs instead of a plain status.
        if (val$session.seeking) {
            val$session.seeking = false;
            HikCloudMethodHandler.schedulePlaybackTimeout(handler.eventEmitter, val$session, val$viewId);
            HashMap<String, Object> event = new HashMap<>();
            event.put("status", "playing");
            event.put("seekComplete", Boolean.TRUE);
            event.put("position", val$session.seekTargetMs);
            handler.eventEmitter.emit(val$viewId, event);
        } else {
            // playback must be true before the timer is scheduled, because the position task stops
            // as soon as it sees playback false.
            val$session.playback = true;
            HikCloudMethodHandler.schedulePlaybackTimeout(handler.eventEmitter, val$session, val$viewId);
            handler.eventEmitter.emitStatus(val$viewId, "playing");
        }
        // The pending result is removed only if viewId still maps to this same object, and is then
        // answered.
        if (val$pendingResult != null) {
            handler.pendingPlaybackResults.remove(val$viewId, val$pendingResult);
            val$pendingResult.success();
        }
    }

    @Override
    public final void onBackPlayFailed(int errorCode, String moduleCode, String description, String solution) {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, val$session, val$player, val$requestId)) return;
        MonitorLog.error("MonitorHik", "[PlaybackVerify] onBackPlayFailed viewId=" + val$viewId
            + " errorCode=" + errorCode
            + " moduleCode=" + moduleCode
            + " desc=" + description
            + " solution=" + solution
            + " startTime=" + val$session.rangeStart
            + " endTime=" + val$session.rangeEnd
            + " duration_h=" + ((val$session.rangeEnd - val$session.rangeStart) / 3_600_000L));
        String cleaned = description != null ? description.replaceAll("\\(\u8f6c\u4e49\u524d\u9519\u8bef\u7801\\d+\\)", "").trim() : "\u64ad\u653e\u5931\u8d25";
        handler.eventEmitter.emitError(errorCode, val$viewId, cleaned, solution);
        // A failure still answers the pending result through success(). The error reaches Dart
        // through the event emitter.
        if (val$pendingResult != null) {
            handler.pendingPlaybackResults.remove(val$viewId, val$pendingResult);
            val$pendingResult.success();
        }
    }

    @Override
    public final void onBackPlayFinish() {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, val$session, val$player, val$requestId)) {
            return;
        }
        MonitorLog.info("MonitorHik", "[PlaybackVerify] onBackPlayFinish viewId=" + val$viewId
            + " range=" + val$session.rangeStart + "-" + val$session.rangeEnd
            + " seeking=" + val$session.seeking
            + " recording=" + val$session.recording
            + " recordPath=" + val$session.recordPath);
        // While seeking, finish is ignored so the seek does not end as "stopped". Otherwise the
        // timer is cancelled and the session is reset.
        if (val$session.seeking) {
            MonitorLog.debug("MonitorHik", "onBackPlayFinish ignored (seeking)");
        } else {
            HikCloudMethodHandler.cancelPlaybackTimeout(val$session);
            val$session.playback = false;
            val$session.seeking = false;
            handler.eventEmitter.emitStatus(val$viewId, "stopped");
        }
    }

    @Override
    public final void onStopBackPlaySuccess() {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, val$session, val$player, val$requestId)) {
            return;
        }
        MonitorLog.info("MonitorHik", "[PlaybackVerify] onStopBackPlaySuccess viewId=" + val$viewId
            + " range=" + val$session.rangeStart + "-" + val$session.rangeEnd
            + " seeking=" + val$session.seeking
            + " recording=" + val$session.recording
            + " recordPath=" + val$session.recordPath);
        // Same rule as onBackPlayFinish: a stop that arrives during a seek leaves the session
        // untouched.
        if (val$session.seeking) {
            MonitorLog.debug("MonitorHik", "onStopBackPlaySuccess ignored (seeking)");
        } else {
            HikCloudMethodHandler.cancelPlaybackTimeout(val$session);
            val$session.playback = false;
            val$session.seeking = false;
            handler.eventEmitter.emitStatus(val$viewId, "stopped");
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, val$session, val$player, val$requestId)) return;
        if (val$session.sizeKnown) return;
        if (width <= 0) return;
        if (height <= 0) return;
        // Unlike live play, no status is emitted here. Only sizeKnown is set, and the position
        // timer waits for that flag.
        val$session.sizeKnown = true;
    }

}
