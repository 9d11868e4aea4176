/*
 * Finishes a Hikvision playback speed change on the Flutter side. On success it records the new
 * speed on the session and emits a playbackSpeed event for the channel. On failure it logs and
 * leaves the old speed in place. In both cases result gets the success flag.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

// ── Hikvision ──
/** Reports the outcome of a playback speed change. */
public final class SetSpeedReplyTask implements Runnable {
    public final HikCloudMethodHandler handler;
    public final boolean success;
    public final HikCloudMethodHandler.PlayerSession session;
    public final double speed;
    public final String channelId;
    public final MethodChannel.Result result;

    public SetSpeedReplyTask(HikCloudMethodHandler handler, boolean success,
                         HikCloudMethodHandler.PlayerSession session, double speed, String channelId,
                         MethodChannel.Result result) {
        this.handler = handler;
        this.success = success;
        this.session = session;
        this.speed = speed;
        this.channelId = channelId;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.success) {
            // The session speed changes only on this path, after the SDK has reported success.
            this.session.speed = this.speed;
            HashMap<String, Object> event = new HashMap<>();
            event.put("playbackSpeed", this.speed);
            this.handler.eventEmitter.emit(this.channelId, event);
        } else {
            MonitorLog.info("MonitorHik",
                    "setSpeed failed: " + this.speed + "x, keep " + this.session.speed + "x");
        }
        // The call itself always completes normally; failure is signalled by false, not by an
        // error.
        this.result.success(this.success);
    }
}
