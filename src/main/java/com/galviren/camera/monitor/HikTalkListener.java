/*
 * Tracks voice talk for one viewId, emitting talking true or false and switching the preview
 * player's sound around it. Start closes preview sound; stop and failure both reset the audio mode
 * to 0. Failure also releases the talk player and reopens preview sound unless the session is
 * muted.
 */
package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;

class HikTalkListener implements CloudOpenSDKListener.OnVoiceTalkListener {
    public final HikCloudMethodHandler handler;
    public final HikCloudMethodHandler.PlayerSession session;
    public final String viewId;

    public HikTalkListener(HikCloudMethodHandler handler, HikCloudMethodHandler.PlayerSession session, String viewId) {
        this.handler = handler;
        this.session = session;
        this.viewId = viewId;
    }

    @Override
    public final void onStartVoiceTalkSuccess() {
        // A null preview player skips closeSound; the talking event is emitted either way.
        CloudVideoPlayer player = session.player;
        if (player != null) {
            player.closeSound();
        }
        handler.eventEmitter.emitTalking(viewId, true);
    }

    @Override
    public final void onStopVoiceTalkSuccess() {
        handler.setAudioMode(0);
        handler.eventEmitter.emitTalking(viewId, false);
    }

    @Override
    public final void onVoiceTalkFail(int code, String module, String description, String solution) {
        handler.setAudioMode(0);
        handler.eventEmitter.emitTalking(viewId, false);
        // Only the failure path releases and clears session.talkPlayer here, leaving the field
        // null for whatever runs next.
        if (session.talkPlayer != null) {
            session.talkPlayer.release();
            session.talkPlayer = null;
        }
        if (session.player != null && !session.muted) {
            session.player.openSound();
        }
        MonitorLog.warning("MonitorHik", "Voice talk failed without affecting preview: code=" + code
            + " module=" + module + " description=" + description);
    }
}
