/*
 * Hears a Hik record played again from the point the seek bar was dragged to: playing, the
 * progress and controls come on again; a failure or the end stops the playback.
 */
package d3;

import android.view.View;

import com.galviren.yqm.ui.playback.PlayBackActivity;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Timer;

/**
 * Handles the Hik SDK callbacks of a replay started after a seek; it shares the activity's
 * backPlayTimer and seeking flag with PlaybackProgressTask.
 */
public final class SeekBackPlayListener extends CloudOpenSDKListener.OnBackPlayListener {
    public final PlayBackActivity activity;
    public final EZDeviceRecordFile record;

    public SeekBackPlayListener(PlayBackActivity activity, EZDeviceRecordFile record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onBackPlaySuccess() {
        activity.playing = true;
        // Any running timer is cancelled before a new one starts, so only one PlaybackProgressTask
        // ticks: first after one second, then every second.
        activity.cancelBackPlayTimer();
        activity.backPlayTimer = new Timer();
        activity.backPlayTimer.scheduleAtFixedRate(new PlaybackProgressTask(activity), 1000, 1000);
        activity.updateControls(true);
        activity.loadingProgress.setVisibility(View.GONE);
        activity.updateSoundState();
        // The flag is cleared last, so the progress task moves the seek bar again only once play
        // has resumed.
        activity.seeking = false;
    }

    @Override
    public void onBackPlayFailed(int errorCode, String moduleCode, String description, String solution) {
        // Cleared on failure as well; otherwise the progress task would keep skipping its updates
        // during the next playback.
        activity.seeking = false;
        activity.cancelBackPlayTimer();
        activity.toast(description);
        // The SDK's description is toasted before the playback stops.
        activity.stopPlayback();
    }

    @Override
    public void onBackPlayFinish() {
        // Reaching the end stops the timer and the playback.
        activity.cancelBackPlayTimer();
        activity.stopPlayback();
    }

    @Override
    public void onStopBackPlaySuccess() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }
}
