/*
 * Maps live-preview SDK callbacks for one viewId to status and error events. Each callback returns
 * early unless isPlaybackCurrent accepts this session, player and requestId. Status moves from
 * buffering to playing: onRealPlaySuccess emits buffering until the session has seen a positive
 * video size, and onVideoSizeChanged emits playing once, on the first such size.
 */
package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;

class HikRealPlayListener implements CloudOpenSDKListener.OnRealPlayListener {
    public final HikCloudMethodHandler handler;
    public final HikCloudMethodHandler.PlayerSession session;
    public final CloudVideoPlayer player;
    public final int requestId;
    public final String viewId;

    public HikRealPlayListener(HikCloudMethodHandler handler, HikCloudMethodHandler.PlayerSession session, CloudVideoPlayer player, int requestId, String viewId) {
        this.handler = handler;
        this.session = session;
        this.player = player;
        this.requestId = requestId;
        this.viewId = viewId;
    }

    @Override
    public final void onRealPlaySuccess() {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, session, player, requestId)) {
            return;
        }
        // Sound state is taken from session.muted at start, so a mute set before the stream came
        // up is kept.
        if (session.muted) {
            player.closeSound();
        } else {
            player.openSound();
        }
        HikCloudEventEmitter playerEventEmitter = handler.eventEmitter;
        // If a size callback arrived first and set sizeKnown, playing is emitted directly.
        // Otherwise buffering is emitted and onVideoSizeChanged emits playing later.
        String status = session.sizeKnown ? "playing" : "buffering";
        playerEventEmitter.emitStatus(viewId, status);
    }

    @Override
    public final void onRealPlayFailed(int errorCode, String moduleCode, String description, String solution) {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, session, player, requestId)) {
            return;
        }
        MonitorLog.error("MonitorHik", "onRealPlayFailed viewId=" + viewId + " errorCode=" + errorCode + " desc=" + description);
        // Same cleanup as the back-play listener: a null description becomes fixed default text,
        // otherwise the fragment the regex matches is removed and the rest is trimmed.
        String cleaned = description != null ? description.replaceAll("\\(\u8f6c\u4e49\u524d\u9519\u8bef\u7801\\d+\\)", "").trim() : "\u64ad\u653e\u5931\u8d25";
        handler.eventEmitter.emitError(errorCode, viewId, cleaned, solution);
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, session, player, requestId)) {
        } else {
            // sizeKnown makes this one-shot: after the first report with width and height both
            // above zero, later size changes emit nothing.
            if (session.sizeKnown) return;
            if (width <= 0) return;
            if (height <= 0) return;
            session.sizeKnown = true;
            handler.eventEmitter.emitStatus(viewId, "playing");
        }
    }

    @Override
    public final void onStopRealPlaySuccess() {
        if (!HikCloudMethodHandler.isPlaybackCurrent(handler, session, player, requestId)) {
            return;
        }
        handler.eventEmitter.emitStatus(viewId, "stopped");
    }
}
