/*
 * A repeating task that reports the back-play position for one viewId every 500 ms through the
 * event emitter. It reschedules itself on mainHandler and ends once the session no longer holds it
 * as timeoutTask, playback is false or the player is null. While the video size is unknown or the
 * session is suspended, it keeps polling without reporting.
 */
package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;

import java.util.Calendar;
import java.util.HashMap;

class PlaybackTimeoutTask implements Runnable {
    public final HikCloudMethodHandler.PlayerSession session;
    public final HikCloudEventEmitter emitter;
    public final String viewId;

    public PlaybackTimeoutTask(HikCloudEventEmitter emitter, HikCloudMethodHandler.PlayerSession session, String viewId) {
        this.session = session;
        this.emitter = emitter;
        this.viewId = viewId;
    }

    @Override
    public final void run() {
        // Identity check: once session.timeoutTask refers to another task or none, this instance
        // returns without rescheduling.
        if (session.timeoutTask != this) return;
        if (!session.playback) return;
        CloudVideoPlayer p = session.player;
        if (p == null) return;
        if (!session.sizeKnown) {
            HikCloudMethodHandler.mainHandler.postDelayed(this, 500L);
            return;
        }
        if (session.suspended) {
            HikCloudMethodHandler.mainHandler.postDelayed(this, 500L);
            return;
        }

        try {
            // The position is the OSD time in epoch milliseconds. Any exception from the player is
            // swallowed, and the task still reschedules below.
            Calendar osdTime = p.getEzPlayer().getOSDTime();
            if (osdTime != null) {
                long pos = osdTime.getTimeInMillis();
                if (session.seeking) {
                    MonitorLog.warning("MonitorHik", "UNEXPECTED positionReport during isSeeking: pos=" + pos
                        + ", target=" + session.seekTargetMs
                        + ", speed=" + session.speed + "x");
                }
                HashMap<String, Object> event = new HashMap<>();
                event.put("position", pos);
                emitter.emit(viewId, event);
            }
        } catch (Exception ignored) {
        }
        HikCloudMethodHandler.mainHandler.postDelayed(this, 500L);
    }
}
