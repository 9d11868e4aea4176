/*
 * Runs when a playback seek has waited too long: if the seek it captured is still the active one,
 * it marks it settled, cancels the session's seek and range, logs, and emits an LC_SEEK_TIMEOUT
 * playback error for the view.
 */
package com.galviren.camera.monitor;

public final class SeekTimeoutTask implements Runnable {
    public final int version;
    public final LcMethodHandler handler;
    public final LcPlaybackSeek seek;
    public final LcMethodHandler.Session session;
    public final long targetMs;

    public SeekTimeoutTask(LcMethodHandler handler, LcMethodHandler.Session session, int version, LcPlaybackSeek seek, long targetMs) {
        this.handler = handler;
        this.session = session;
        this.version = version;
        this.seek = seek;
        this.targetMs = targetMs;
    }

    @Override
    public void run() {
        // Only act if this seek is still the active one for a live session
        if ((handler.sessions.get(session.viewId) != session || session.requestVersion != version || (session.playbackSeek != seek || seek.seekPending) || seek.targetMs == null)) {
            return;
        }
        // Setting seekPending and clearing targetMs makes the guard above reject any later run of
        // a timeout for this same seek.
        seek.seekPending = true;
        seek.targetMs = null;
        LcMethodHandler.cancelSeekAndRange(session);
        MonitorLog.error("MonitorLC", "[PlaybackVerify] seek timed out viewId=" + session.viewId + " targetMs=" + targetMs);
        handler.eventEmitter.emitPlaybackError(0, session.viewId, "回放跳转超时，未收到目标时间的画面", "LC_SEEK_TIMEOUT");
    }


}
