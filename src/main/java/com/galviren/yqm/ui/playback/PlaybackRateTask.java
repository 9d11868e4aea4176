/*
 * Applies a playback rate to the SDK player off the UI thread and hands the result to
 * PlaybackRateResultTask.
 */
package com.galviren.yqm.ui.playback;

import com.videogo.openapi.EZConstants;

/**
 * 调整播放速度任务
 */
public final class PlaybackRateTask implements Runnable {
    public final PlaybackRateItemClickListener listener;
    public final EZConstants.EZPlaybackRate rate;  //播放倍率（慢放/快放）
    public final int position;
    public PlaybackRateTask(PlaybackRateItemClickListener listener, EZConstants.EZPlaybackRate rate, int position) {
        this.listener = listener;
        this.rate = rate;
        this.position = position;
    }
    @Override
    public void run() {
        boolean success = true;
        try {
            // A null player, for example after stopPlayback, throws here and is reported as
            // failure.
            success = listener.activity.player.getEzPlayer().setPlaybackRate(rate);
        } catch (Exception e) {
            success = false;
        }
        PlaybackRateResultTask task = new PlaybackRateResultTask(this, success);
        listener.activity.runOnUiThread(task);// 调整播放速度结果
    }
}
