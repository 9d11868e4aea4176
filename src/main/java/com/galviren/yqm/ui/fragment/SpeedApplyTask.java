/*
 * Applies the result of a playback-rate change on the UI thread, after PlaybackRateTask. It always
 * hides loading. On success it toasts, copies the speed text at task.index into both labels and
 * the adapter selection, closes both speed lists and stores task.rate. On failure it only toasts,
 * so the previous rate and labels stay.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class SpeedApplyTask implements Runnable {
    private final PlaybackRateTask task;
    private final boolean success;

    public SpeedApplyTask(PlaybackRateTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public final void run() {
        task.listener.fragment.dismissLoading();
        if (success) {
            task.listener.fragment.toast(task.listener.fragment.getString(2131887505));
            task.listener.fragment.tv_speed.setText(task.listener.fragment.speedAdapter.getItem(task.index));

            task.listener.fragment.abeam_speed.setText(task.listener.fragment.speedAdapter.getItem(task.index));

            task.listener.fragment.speedAdapter.setSelectedSpeed(task.listener.fragment.speedAdapter.getItem(task.index));
            task.listener.fragment.ll_speed.setVisibility(View.GONE);
            task.listener.fragment.ll_speed_ls.setVisibility(View.GONE);

            task.listener.fragment.playbackRateValue = task.rate;

            return;
        }
        task.listener.fragment.toast(task.listener.fragment.getString(2131887504));
    }
}
