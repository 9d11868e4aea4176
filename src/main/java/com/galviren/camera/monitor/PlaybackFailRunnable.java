/*
 * Reports a playback failure for one LC session: run first cancels that session's seek and range,
 * then logs the window id, context range, record id, code, source and message, and finally passes
 * source, view id, message and code to the emitter's playback error event.
 */
package com.galviren.camera.monitor;

public final class PlaybackFailRunnable implements Runnable {
    public final String arg;
    public final PlaybackFinishListener listener;
    public final LcMethodHandler.Session session;
    public final int range;
    public final int record;
    public final String message;

    public PlaybackFailRunnable(PlaybackFinishListener listener, LcMethodHandler.Session session, int range, String arg, int record, String message) {
        this.listener = listener;
        this.session = session;
        this.range = range;
        this.arg = arg;
        this.record = record;
        this.message = message;
    }

    @Override
    public final void run() {
        LcMethodHandler.Session session = this.session;
        // The seek and range are cancelled before the event goes out, so listeners are told only
        // after that.
        LcMethodHandler.cancelSeekAndRange(session);
        StringBuilder builder = new StringBuilder("[PlaybackVerify] onPlayFail viewId=");
        String viewId = session.viewId;
        builder.append(viewId).append(" winId=").append(this.range).append(" contextRange=");
        builder.append(session.playbackStartMs);
        builder.append("-");
        builder.append(session.playbackEndMs);
        builder.append(" recordId=");
        builder.append(session.fileId).append(" code=").append(this.arg).append(" source=");
        builder.append(this.record).append(" message=").append(this.message);
        MonitorLog.warning("MonitorLC", builder.toString());
        // record goes out as the source argument and arg as the code, so this order must match
        // onPlayFailed's parameters.
        listener.handler.eventEmitter.emitPlaybackError(this.record, viewId, this.message, this.arg);
    }
}
