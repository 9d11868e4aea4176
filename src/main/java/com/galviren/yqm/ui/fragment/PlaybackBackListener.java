/*
 * Hears the playback of one record on the Hik live screen: playing, the controls come on; a
 * failure or its end shows the resume button again (a resume replays the same record).
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.videogo.openapi.bean.EZDeviceRecordFile;

public final class PlaybackBackListener extends CloudOpenSDKListener.OnBackPlayListener {
    public final HKPatrolFragment fragment;
    /**
     * The record this listener was built for; success marks it as the fragment's current record.
     */
    public final EZDeviceRecordFile record;

    public PlaybackBackListener(HKPatrolFragment fragment, EZDeviceRecordFile record) {
        this.fragment = fragment;
        this.record = record;
    }

    @Override
    public void onBackPlaySuccess() {
        // `currentRecordFile` is updated only on success, so a failed start leaves the previous
        // record in place.
        fragment.currentRecordFile = record;
        fragment.playing = true;
        fragment.loadingProgress.setVisibility(View.GONE);
        fragment.playOverlay.setVisibility(View.GONE);
        fragment.img_play_resume.setVisibility(View.GONE);
        fragment.img_landscape_play_resume.setVisibility(View.GONE);
        // The controls are enabled and the sound setting applied only once playback is running.
        fragment.setControlsEnabled(true);
        fragment.toggleSound();
    }

    @Override
    public void onBackPlayFailed(int errorCode, String moduleCode, String description, String solution) {
        // Failure and finish share `stopped()`; a failure also toasts the SDK's description.
        stopped();
        fragment.toast(description);
    }

    @Override
    public void onBackPlayFinish() {
        stopped();
    }

    /**
     * A stop needs no handling here.
     */
    @Override
    public void onStopBackPlaySuccess() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * Clears `playing`, hides the spinner and shows the overlay and both resume buttons;
     * `currentRecordFile` is left as it was.
     */
    private void stopped() {
        fragment.playing = false;
        fragment.loadingProgress.setVisibility(View.GONE);
        fragment.playOverlay.setVisibility(View.VISIBLE);
        fragment.img_play_resume.setVisibility(View.VISIBLE);
        fragment.img_landscape_play_resume.setVisibility(View.VISIBLE);
    }
}
