/*
 * Finishes a rate change on the UI thread. On success it updates both rate labels and the adapter
 * selection, hides the rate lists, and saves the rate so onBackPlaySuccess applies it again after
 * restarts.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.SpeedAdapter;

/**
 * 调整播放速度结果
 */
public final class PlaybackRateResultTask implements Runnable {
    public final PlaybackRateTask task;
    public final boolean success;

    public PlaybackRateResultTask(PlaybackRateTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    /**
     * 调整播放速度结果
     */
    @Override
    public void run() {
        // The loading shown in PlaybackRateItemClickListener is dismissed whether or not the
        // change worked.
        task.listener.activity.dismissLoading();
        if (success) {
            task.listener.activity.toast(task.listener.activity.getString(R.string.playback_set_playback_rate_success));
            task.listener.activity.channelSwitchText.setText((CharSequence) task.listener.activity.rateAdapter.getItem(task.position));
            task.listener.activity.landscapeChannelText.setText((CharSequence) task.listener.activity.rateAdapter.getItem(task.position));
            SpeedAdapter rateAdapter = task.listener.activity.rateAdapter;
            rateAdapter.setSelectedSpeed(rateAdapter.getItem(task.position));
            task.listener.activity.rateLayout.setVisibility(View.GONE);
            task.listener.activity.landscapeRateLayout.setVisibility(View.GONE);
            task.listener.activity.playbackRate = task.rate;
        } else {
            // On failure the labels, selection and saved playbackRate are left unchanged.
            task.listener.activity.toast(task.listener.activity.getString(R.string.playback_set_playback_rate_fail));
        }
    }

}
