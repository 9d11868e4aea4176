/*
 * Turns a tapped speed label into an EZPlaybackRate and applies it on a new thread. Loading is
 * shown first, and SpeedApplyTask hides it once the rate call returns.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.videogo.openapi.EZConstants;

public final class SpeedItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final HKPatrolFragment fragment;
    public SpeedItemClickListener(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        fragment.showLoading();
        String rateString = fragment.speedAdapter.getItem(position);
        EZConstants.EZPlaybackRate newRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;

        // Labels must match the adapter strings exactly. "1/4x" maps to EZ_PLAYBACK_RATE_4_1,
        // while "1.0x" and any unknown label keep the default rate 1.
        switch (rateString) {
            case "1/2x":
                newRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2_1;
                break;
            case "1/4x":
                newRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4_1;
                break;
            case "1/8x":
                newRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8_1;
                break;
            case "2.0x":
                newRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2;
                break;
            case "4.0x":
                newRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4;
                break;
            case "8.0x":
                newRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8;
                break;
            default:
                break;
        }
        // position is passed along so SpeedApplyTask can read the same label back for the two text
        // views.
        new Thread(new PlaybackRateTask(this, newRate, position)).start();
    }
}
