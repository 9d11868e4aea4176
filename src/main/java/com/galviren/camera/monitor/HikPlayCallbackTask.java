/*
 * Validates that the captured session, player and view are still current. On success it records
 * the video level, emits a definition event and a connecting status, and restarts playback or the
 * live stream. Finally it answers the Flutter result with the outcome, or with false if the state
 * has gone stale.
 */
package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

// Final success handler for startPlay. The captured session/player/view checks
// make sure an old player callback cannot mutate a newer play session.
public final class HikPlayCallbackTask implements Runnable {
    public final HikCloudMethodHandler parent;
    public final String deviceSerial;
    public final int channelNo;
    public final HikCloudMethodHandler.PlayerSession session;
    public final CloudVideoPlayer player;
    public final MethodChannel.Result result;
    public final boolean success;
    public final int definitionLevel;
    public final String definition;

    public HikPlayCallbackTask(HikCloudMethodHandler parent, String deviceSerial, int channelNo,
            HikCloudMethodHandler.PlayerSession session, CloudVideoPlayer player, MethodChannel.Result result,
            boolean success, int definitionLevel, String definition) {
        this.parent = parent;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        this.session = session;
        this.player = player;
        this.result = result;
        this.success = success;
        this.definitionLevel = definitionLevel;
        this.definition = definition;
    }

    @Override
    public final void run() {
        HikCloudEventEmitter eventEmitter = this.parent.eventEmitter;
        ConcurrentHashMap sessions = this.parent.sessions;
        // All three must hold: the view generation for the serial is current, the session map
        // still maps the serial to this session, and the session still owns this player. Otherwise
        // false is answered and nothing changes.
        boolean valid = this.parent.isViewGenerationCurrent(this.channelNo, this.deviceSerial) && sessions.get(this.deviceSerial) == this.session && this.session.player == this.player;
        if (!valid) {
            this.result.success(Boolean.FALSE);
            return;
        }
        if (this.success) {
            this.session.videoLevel = this.definitionLevel;
            String quality = this.definition;
            // With no definition string, the level picks the name: 0 or below gives sd, 1 to 2
            // gives hd, 3 and above gives superHd. For example, level 2 emits hd.
            if (quality == null) {
                if (this.definitionLevel <= 0) {
                    quality = "sd";
                } else if (this.definitionLevel <= 2) {
                    quality = "hd";
                } else {
                    quality = "superHd";
                }
            }
            HashMap<String, Object> definitionInfo = new HashMap<>();
            definitionInfo.put("definition", quality);
            eventEmitter.emit(this.deviceSerial, definitionInfo);
            // connecting is emitted for playback sessions, and for live sessions unless they are
            // paused.
            if (this.session.playback || !this.session.paused) {
                eventEmitter.emitStatus(this.deviceSerial, "connecting");
            }
            if (this.session.playback) {
                // Playback restarts through startPlaybackSession with the session's saved range
                // and mute state, on the view currently registered for the serial. The session and
                // player are checked again after the view lookup.
                HikCloudVideoView latestView = this.parent.viewFactory.views.get(this.deviceSerial);
                if (latestView != null && sessions.get(this.deviceSerial) == this.session && this.session.player != null) {
                    this.parent.startPlaybackSession(null, this.deviceSerial, this.session.deviceSerial, this.session.channelNo, this.session.verifyCode, this.session.rangeStart, this.session.rangeEnd, this.session.muted, latestView, null);
                }
            } else if (!this.session.paused) {
                // Restart the real-play stream on the current player.
                this.player.stopRealPlay();
                this.player.startRealPlay();
            }
        }
        // A false outcome also ends here, answering false without changing the session.
        this.result.success(this.success);
    }
}
