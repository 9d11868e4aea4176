/*
 * Sets the chosen rate on the player's EZ player off the UI thread, then posts SpeedApplyTask with
 * the outcome. Any exception, a missing player included, counts as failure, so the UI receives
 * false and keeps the old rate.
 */
package com.galviren.yqm.ui.fragment;

import com.videogo.openapi.EZConstants;

public final class PlaybackRateTask implements Runnable {
    public final SpeedItemClickListener listener;
    public final EZConstants.EZPlaybackRate rate;
    public final int index;

    public PlaybackRateTask(SpeedItemClickListener listener, EZConstants.EZPlaybackRate rate, int index) {
        this.listener = listener;
        this.rate = rate;
        this.index = index;
    }

    @Override
    public final void run() {
        SpeedItemClickListener listener = this.listener;
        HKPatrolFragment fragment = listener.fragment;
        EZConstants.EZPlaybackRate rate = this.rate;
        boolean success = false;
        try {
            success = fragment.player.getEzPlayer().setPlaybackRate(rate);
        } catch (Exception unused) {
        }
        listener.fragment.getActivity().runOnUiThread(new SpeedApplyTask(this, success));
    }
}
