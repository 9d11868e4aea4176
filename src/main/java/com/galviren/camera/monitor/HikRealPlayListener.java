package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;

class HikRealPlayListener implements CloudOpenSDKListener.OnRealPlayListener {
    public final HikCloudMethodHandler handler;
    public final HikCloudMethodHandler.PlayerSession val$session;
    public final CloudVideoPlayer val$player;
    public final int val$requestId;
    public final String val$viewId;

    public HikRealPlayListener(HikCloudMethodHandler this$0, HikCloudMethodHandler.PlayerSession val$session, CloudVideoPlayer val$player, int val$requestId, String val$viewId) {
        this.handler = this$0;
        this.val$session = val$session;
        this.val$player = val$player;
        this.val$requestId = val$requestId;
        this.val$viewId = val$viewId;
    }

    @Override
    public final void onRealPlaySuccess() {
        // Each callback first checks that the session, player and requestId are still current, so
        // events from a replaced player are dropped.
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, val$session, val$player, val$requestId)) {
            return;
        }
        // Sound is set from the session's mute flag every time live play starts.
        if (val$session.muted) {
            val$player.closeSound();
        } else {
            val$player.openSound();
        }
        HikCloudEventEmitter playerEventEmitter = handler.eventEmitter;
        String str = val$viewId;
        // Status stays "buffering" until onVideoSizeChanged sees a real frame size, which then
        // emits "playing".
        String str2 = val$session.sizeKnown ? "playing" : "buffering";
        playerEventEmitter.emitStatus(str, str2);
    }

    @Override
    public final void onRealPlayFailed(int errorCode, String moduleCode, String description, String solution) {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, val$session, val$player, val$requestId)) {
            return;
        }
        MonitorLog.error("MonitorHik", "onRealPlayFailed viewId=" + val$viewId + " errorCode=" + errorCode + " desc=" + description);
        // Strips a parenthesised note ending in digits from the description. A null description is
        // replaced by a fixed message.
        String cleaned = description != null ? description.replaceAll("\\(\u8f6c\u4e49\u524d\u9519\u8bef\u7801\\d+\\)", "").trim() : "\u64ad\u653e\u5931\u8d25";
        handler.eventEmitter.emitError(errorCode, val$viewId, cleaned, solution);
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, val$session, val$player, val$requestId)) {
        } else {
            // Only the first positive width and height count. Later size changes emit nothing.
            if (val$session.sizeKnown) return;
            if (width <= 0) return;
            if (height <= 0) return;
            val$session.sizeKnown = true;
            handler.eventEmitter.emitStatus(val$viewId, "playing");
        }
    }

    @Override
    public final void onStopRealPlaySuccess() {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, val$session, val$player, val$requestId)) {
            return;
        }
        handler.eventEmitter.emitStatus(val$viewId, "stopped");
    }
}
