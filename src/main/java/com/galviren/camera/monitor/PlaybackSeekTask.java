/*
 * Seeks the session's player to a target time on a worker thread and logs a trace line with the
 * outcome. It then posts the result, together with the seek request number, to the handler's main
 * Handler.
 */
package com.galviren.camera.monitor;

import android.os.SystemClock;

import io.flutter.plugin.common.MethodChannel;

/**
 * Seeks an Oblatix playback session, logs the outcome and posts it to the main thread.
 */
public final class PlaybackSeekTask implements Runnable {
    public final OblatixMethodHandler handler;

    public final OblatixMethodHandler.Session session;

    public final Number position;

    /**
     * Identifier of this seek, carried into the trace line and the reply.
     */
    public final long seekRequest;

    /**
     * A SystemClock.elapsedRealtime() reading taken when the seek was requested; the trace's
     * elapsedMs is the current reading minus this value.
     */
    public final long startTime;

    public final MethodChannel.Result result;

    public PlaybackSeekTask(OblatixMethodHandler handler, OblatixMethodHandler.Session session, Number milliseconds, long seekRequest, long startTime, MethodChannel.Result result) {
        this.handler = handler;
        this.session = session;
        this.position = milliseconds;
        this.seekRequest = seekRequest;
        this.startTime = startTime;
        this.result = result;
    }

    @Override
    public final void run() {
        OblatixMethodHandler.Session session = this.session;
        // The target is given in milliseconds and converted to the Calendar form the player
        // expects.
        boolean seekPlayback = session.player.seekPlayback(OblatixMethodHandler.millisToCalendar(this.position.longValue()));
        StringBuilder builder = new StringBuilder("[OblatixPlaybackTrace] seek returned ");
        builder.append(session.describe());
        builder.append(" seekRequest=");
        builder.append(this.seekRequest);
        builder.append(" targetMs=");
        builder.append(this.position.longValue());
        builder.append(" success=");
        builder.append(seekPlayback);
        builder.append(" elapsedMs=");
        builder.append(SystemClock.elapsedRealtime() - this.startTime);
        builder.append(" currentSession=");
        // currentSession is false when another session has replaced this one for the same view
        // during the seek; the outcome is still posted.
        builder.append(handler.sessions.get(session.viewId) == session);
        MonitorLog.debug("MonitorOblatix", builder.toString());
        handler.mainHandler.post(new SeekResultReply(seekPlayback, session, this.seekRequest, this.result));
    }
}
