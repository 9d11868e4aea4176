/*
 * Puts the session obtained for the key into live mode and copies the verify code and tokens into
 * it. It releases any previous player and creates a new one that draws to the view's surface
 * texture. It applies the verify code, device tokens, stream token and mute state, then installs a
 * HikRealPlayListener tagged with the new player generation. Finally it takes a fresh view
 * generation and queues a VideoLevelTask on the single-thread executor with the current video
 * level and definition.
 */
package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

// Scheduled startPlay task: bind the captured play parameters to a new player
// generation. Stale scheduled starts are dropped by the view generation check.
public final class PlayFromTask implements Runnable {
    public final HikCloudMethodHandler handler;
    /**
     * Key for sessions, events and view generations; the SDK player itself is created for
     * deviceSerial.
     */
    public final String sessionKey;
    public final int viewGeneration;
    public final String deviceSerial;
    public final int channelNo;
    public final String verifyCode;
    public final String definition;
    public final String deviceToken;
    public final String deviceTokenVideo;
    public final String deviceTokenGlobal;
    public final String streamToken;
    public final String streamTokenRec;
    public final String streamTokenTalk;
    /**
     * Null is treated as muted.
     */
    public final Boolean muted;
    public final HikCloudVideoView view;

    public PlayFromTask(HikCloudMethodHandler handler, String sessionKey, int viewGeneration, String deviceSerial,
            int channelNo, String verifyCode, String definition, String deviceToken, String deviceTokenVideo,
            String deviceTokenGlobal, String streamToken, String streamTokenRec, String streamTokenTalk,
            Boolean muted, HikCloudVideoView view) {
        this.handler = handler;
        this.sessionKey = sessionKey;
        this.viewGeneration = viewGeneration;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        this.verifyCode = verifyCode;
        this.definition = definition;
        this.deviceToken = deviceToken;
        this.deviceTokenVideo = deviceTokenVideo;
        this.deviceTokenGlobal = deviceTokenGlobal;
        this.streamToken = streamToken;
        this.streamTokenRec = streamTokenRec;
        this.streamTokenTalk = streamTokenTalk;
        this.muted = muted;
        this.view = view;
    }

    @Override
    public final void run() {
        String sessionKey = this.sessionKey;
        String serial = this.deviceSerial;
        int channel = this.channelNo;
        String verifyCode = this.verifyCode;
        String definition = this.definition;
        String deviceToken = this.deviceToken;
        String deviceTokenVideo = this.deviceTokenVideo;
        String deviceTokenGlobal = this.deviceTokenGlobal;
        String streamToken = this.streamToken;
        Boolean mutedArg = this.muted;
        HikCloudVideoView hikCloudVideoView = this.view;

        if (!handler.isViewGenerationCurrent(this.viewGeneration, sessionKey)) {
            return;
        }
        HikCloudEventEmitter hikCloudEventEmitter = handler.eventEmitter;
        HikCloudMethodHandler.PlayerSession playerSession = handler.obtainSession(channel, sessionKey, serial);
        // Leftover playback or paused state from an earlier use of the session is cleared here.
        playerSession.verifyCode = verifyCode;
        playerSession.playback = false;
        playerSession.paused = false;
        playerSession.deviceToken = deviceToken;
        playerSession.deviceTokenVideo = deviceTokenVideo;
        playerSession.deviceTokenGlobal = deviceTokenGlobal;
        playerSession.streamTokenRec = this.streamTokenRec;
        playerSession.streamTokenTalk = this.streamTokenTalk;
        if (definition != null) {
            // Without a definition, the session keeps its earlier videoLevel, and that value is
            // what VideoLevelTask receives.
            playerSession.videoLevel = HikCloudMethodHandler.definitionToVideoLevel(definition);
        }
        // The old player is stopped and released before the new one is created. Failures are
        // ignored, and the reference is cleared either way so the session does not keep a released
        // player.
        CloudVideoPlayer oldPlayer = playerSession.player;
        if (oldPlayer != null) {
            try {
                oldPlayer.stopRealPlay();
                playerSession.player.release();
            } catch (Exception unused) {
            }
            playerSession.player = null;
        }
        CloudVideoPlayer cloudVideoPlayer = CloudOpenSDK.getInstance().createPlayer(serial, channel);
        // The incremented generation is stored on the session and passed to the listener, so each
        // listener carries the generation of its own player. For example, 3 becomes 4.
        int generation = playerSession.generation + 1;
        playerSession.generation = generation;
        playerSession.player = cloudVideoPlayer;
        playerSession.playerReady = false;
        cloudVideoPlayer.setSurfaceTexture(hikCloudVideoView.surfaceTexture);
        // Empty strings are treated like null for each optional credential below, so the SDK call
        // is skipped when a value is absent.
        if (verifyCode != null && !verifyCode.isEmpty()) {
            cloudVideoPlayer.setPlayVerifyCode(verifyCode);
        }
        if (deviceToken != null && !deviceToken.isEmpty()) {
            EZOpenSDK.getInstance().setDeviceToken(serial, deviceToken);
        }
        // The per-channel token is set only when both the global and the video tokens are present.
        if (deviceTokenGlobal != null && deviceTokenVideo != null && !deviceTokenGlobal.isEmpty() && !deviceTokenVideo.isEmpty()) {
            EZOpenSDK.getInstance().setDeviceToken(serial, channel, deviceTokenGlobal, deviceTokenVideo);
        }
        EZPlayer ezPlayer = cloudVideoPlayer.getEzPlayer();
        if (streamToken != null && !streamToken.isEmpty()) {
            ezPlayer.setStreamToken(streamToken);
        }
        // Defaults to muted. The value is stored on the session and emitted before connecting is
        // emitted.
        boolean muted = mutedArg != null ? mutedArg.booleanValue() : true;
        if (muted) {
            cloudVideoPlayer.closeSound();
        } else {
            cloudVideoPlayer.openSound();
        }
        playerSession.muted = muted;
        hikCloudEventEmitter.emitMuted(sessionKey, muted);
        HikRealPlayListener realPlayListener = new HikRealPlayListener(handler, playerSession, cloudVideoPlayer, generation, sessionKey);
        cloudVideoPlayer.setOnRealPlayListener(realPlayListener);
        hikCloudEventEmitter.emitStatus(sessionKey, "connecting");
        int videoLevel = playerSession.videoLevel;
        // A new view generation is taken for the VideoLevelTask instead of reusing the one checked
        // at the start of run.
        int nextViewGeneration = handler.nextViewGeneration(sessionKey);
        handler.singleThreadExecutor.execute(new VideoLevelTask(handler, sessionKey, nextViewGeneration, playerSession, cloudVideoPlayer, videoLevel, definition));
    }
}
