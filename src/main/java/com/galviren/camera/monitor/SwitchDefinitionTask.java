/*
 * Changes a Hikvision player's video level and posts the outcome to the main handler. The level is
 * applied only while the view check, the session stored under sessionId and that session's player
 * still match those captured; otherwise a stale-session reply is posted. After an attempt, the
 * applied flag, level and definition are handed to HikPlayCallbackTask.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.videogo.exception.BaseException;

import io.flutter.plugin.common.MethodChannel;

// ── Hikvision ──
/** Applies a video level if the player session is still current and posts the outcome. */
public final class SwitchDefinitionTask implements Runnable {
    public final HikCloudMethodHandler handler;
    public final String sessionId;
    public final int channelNo;
    public final HikCloudMethodHandler.PlayerSession session;
    public final CloudVideoPlayer player;
    public final MethodChannel.Result result;
    public final int level;
    public final String definition;

    public SwitchDefinitionTask(HikCloudMethodHandler handler, String sessionId, int channelNo,
                              HikCloudMethodHandler.PlayerSession session, CloudVideoPlayer player,
                              MethodChannel.Result result, int level, String definition) {
        this.handler = handler;
        this.sessionId = sessionId;
        this.channelNo = channelNo;
        this.session = session;
        this.player = player;
        this.result = result;
        this.level = level;
        this.definition = definition;
    }

    @Override
    public final void run() {
        // Every outcome, failures included, is posted to the main handler; result is never
        // answered directly here.
        Handler mainHandler = HikCloudMethodHandler.mainHandler;
        try {
            // All three conditions must hold. A false from setVideoLevel is still passed on
            // through HikPlayCallbackTask rather than treated as an error.
            if (this.handler.isViewGenerationCurrent(this.channelNo, this.sessionId)
                    && this.handler.sessions.get(this.sessionId) == this.session
                    && this.session.player == this.player) {
                boolean applied = this.player.setVideoLevel(this.level);
                mainHandler.post(new HikPlayCallbackTask(this.handler, this.sessionId, this.channelNo,
                        this.session, this.player, this.result, applied, this.level, this.definition));
                return;
            }
            // The session was replaced or stopped before the level could be applied.
            mainHandler.post(new ResultReply(7, this.result));
        } catch (BaseException levelError) {
            // A BaseException from setVideoLevel gets reply kind 8, which differs from the
            // stale-session kind 7; other exceptions are not caught here.
            mainHandler.post(new ResultReply(8, this.result));
        }
    }
}
