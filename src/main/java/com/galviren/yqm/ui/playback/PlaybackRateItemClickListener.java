/*
 * Maps the tapped rate label to an SDK playback rate and starts PlaybackRateTask on a new thread.
 */
package com.galviren.yqm.ui.playback;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import com.videogo.openapi.EZConstants;

/**
 * 播放速度item点击事件
 */
public final class PlaybackRateItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final PlayBackActivity activity;

    public PlaybackRateItemClickListener(PlayBackActivity activity) {
        this.activity = activity;
    }

    /**
     * 播放速度item点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        PlayBackActivity activity = this.activity;
        // This loading stays up until PlaybackRateResultTask dismisses it.
        activity.showLoading();
        String rate = activity.rateAdapter.getItem(position);
        EZConstants.EZPlaybackRate scale = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
        // Any label other than the six listed falls back to EZ_PLAYBACK_RATE_1.
        switch (rate) {
            case "8.0x":
                scale = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8;
                break;
            case "1/8x":
                scale = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8_1;
                break;
            case "4.0x":
                scale = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4;
                break;
            case "1/4x":
                scale = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4_1;
                break;
            case "2.0x":
                scale = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2;
                break;
            case "1/2x":
                scale = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2_1;
                break;
        }
        // The SDK call runs off the UI thread; the result comes back through runOnUiThread.
        new Thread(new PlaybackRateTask(this, scale, position)).start();
    }
}
