package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;

class HikTalkListener implements CloudOpenSDKListener.OnVoiceTalkListener {
    public final HikCloudMethodHandler handler;
    public final HikCloudMethodHandler.PlayerSession val$session;
    public final String val$viewId;

    public HikTalkListener(HikCloudMethodHandler this$0, HikCloudMethodHandler.PlayerSession val$session, String val$viewId) {
        this.handler = this$0;
        this.val$session = val$session;
        this.val$viewId = val$viewId;
    }

    @Override
    public final void onStartVoiceTalkSuccess() {
        // Preview sound is closed while talking.
        CloudVideoPlayer player = val$session.player;
        if (player != null) {
            player.closeSound();
        }
        handler.eventEmitter.emitTalking(val$viewId, true);
    }

    @Override
    public final void onStopVoiceTalkSuccess() {
        // Audio mode goes back to 0 on both stop and failure.
        handler.setAudioMode(0);
        handler.eventEmitter.emitTalking(val$viewId, false);
    }

    @Override
    public final void onVoiceTalkFail(int code, String module, String description, String solution) {
        handler.setAudioMode(0);
        handler.eventEmitter.emitTalking(val$viewId, false);
        // Failure also releases the talk player and reopens preview sound unless muted. The
        // preview player itself keeps running.
        if (val$session.talkPlayer != null) {
            val$session.talkPlayer.release();
            val$session.talkPlayer = null;
        }
        if (val$session.player != null && !val$session.muted) {
            val$session.player.openSound();
        }
        MonitorLog.warning("MonitorHik", "Voice talk failed without affecting preview: code=" + code
            + " module=" + module + " description=" + description);
    }
}
