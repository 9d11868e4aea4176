/*
 * What TpPlayBackActivity's player reports: connecting shows the loading view, playing offers the
 * capture and record tools and the pause buttons, paused, finished or stopped take them away and
 * offer play again; the play time moves both rulers and the card of the record playing.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import com.jaltatia.smbcloudsdk.bean.PlayerAllStatus;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

/**
 * Player reports are turned into view changes on the activity; device info, quality and volume
 * reports are ignored, since their bodies are empty.
 */
public final class TpPlayBackStatusCallback implements VMSPlayerManager.PlayStatusCallback {
    public final TpPlayBackActivity activity;

    public TpPlayBackStatusCallback(TpPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetDeviceInfo(int errorCode) {
    }

    @Override
    public void onStatusChange(PlayerAllStatus status) {
        // Reports can still arrive while the activity is finishing, and returning here leaves its
        // views alone.
        if (activity.isFinishing()) {
            return;
        }
        // Only channel statuses 1, 2, 3, 4 and 6 change the screen; any other value, such as 5,
        // falls to default and leaves every view as it was.
        switch (status.getChannelStatus()) {
            case 1:
                activity.pbLoading.setVisibility(View.VISIBLE);
                activity.player_play_btn.setVisibility(View.GONE);
                break;
            case 2:
                activity.pbLoading.setVisibility(View.GONE);
                activity.player_play_btn.setVisibility(View.GONE);
                activity.img_play_resume.setVisibility(View.GONE);
                activity.img_landscape_play_resume.setVisibility(View.GONE);
                // updateControls gets true here and false in the 3/4/6 branch, so the controls
                // follow whichever of the two groups was reported last; updateSoundState runs only
                // on this branch.
                TpPlayBackActivity.updateControls(activity, true);
                activity.updateSoundState();
                break;
            case 3:
            case 4:
            case 6:
                // Statuses 3, 4 and 6 share one branch: loading hidden, all three play and resume
                // buttons shown.
                activity.pbLoading.setVisibility(View.GONE);
                activity.player_play_btn.setVisibility(View.VISIBLE);
                activity.img_play_resume.setVisibility(View.VISIBLE);
                activity.img_landscape_play_resume.setVisibility(View.VISIBLE);
                TpPlayBackActivity.updateControls(activity, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onQualityChange(int quality) {
    }

    @Override
    public void onPlayTimeUpdate(long time) {
        if (activity.isFinishing()) {
            return;
        }
        // The time is stored before seekToTime and the card selection run, so playbackTimeMillis
        // already holds it when they are called.
        activity.playbackTimeMillis = time;
        activity.seekToTime(time);
        activity.cardAdapter.selectByTime(time);
    }

    @Override
    public void onVolumeChange(boolean enable) {
    }
}
