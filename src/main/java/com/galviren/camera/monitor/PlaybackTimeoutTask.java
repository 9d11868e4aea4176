package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Position reporter that reposts itself every 500 ms on mainHandler.
 */
class PlaybackTimeoutTask implements Runnable {
    public final HikCloudMethodHandler.PlayerSession val$session;
    public final HikCloudEventEmitter val$emitter;
    public final String val$viewId;

    public PlaybackTimeoutTask(HikCloudEventEmitter val$emitter, HikCloudMethodHandler.PlayerSession val$session, String val$viewId) {
        this.val$session = val$session;
        this.val$emitter = val$emitter;
        this.val$viewId = val$viewId;
    }

    @Override
    public final void run() {
        // The loop ends only when another task has replaced it as timeoutTask, playback is off, or
        // the player is gone.
        if (val$session.timeoutTask != this) return;
        if (!val$session.playback) return;
        CloudVideoPlayer p = val$session.player;
        if (p == null) return;
        // Until the size is known, and while suspended, it polls again without reporting.
        if (!val$session.sizeKnown) {
            HikCloudMethodHandler.mainHandler.postDelayed(this, 500L);
            return;
        }
        if (val$session.suspended) {
            HikCloudMethodHandler.mainHandler.postDelayed(this, 500L);
            return;
        }

        try {
            // The OSD time is sent as epoch milliseconds. Any exception is swallowed and the next
            // poll is still scheduled.
            Calendar osdTime = p.getEzPlayer().getOSDTime();
            if (osdTime != null) {
                long pos = osdTime.getTimeInMillis();
                if (val$session.seeking) {
                    MonitorLog.warning("MonitorHik", "UNEXPECTED positionReport during isSeeking: pos=" + pos
                        + ", target=" + val$session.seekTargetMs
                        + ", speed=" + val$session.speed + "x");
                }
                HashMap<String, Object> event = new HashMap<>();
                event.put("position", pos);
                val$emitter.emit(val$viewId, event);
            }
        } catch (Exception ignored) {
        }
        HikCloudMethodHandler.mainHandler.postDelayed(this, 500L);
    }
}
