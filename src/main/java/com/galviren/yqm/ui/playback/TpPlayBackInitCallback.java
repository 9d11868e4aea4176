/*
 * TpPlayBackActivity's player has loaded the device: the day's records play from the chosen time
 * (the DATE extra or the first record's start) to the last record's end, at the chosen speed.
 */
package com.galviren.yqm.ui.playback;

import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TpPlayBackInitCallback implements Function0<Unit> {
    public final TpPlayBackActivity activity;

    public TpPlayBackInitCallback(TpPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        List<PlaybackSearchVideoItemInfo> items = activity.playbackList;
        if (items.isEmpty() || activity.isFinishing()) {
            return Unit.INSTANCE;
        }
        // The camera lists its records newest first: play from the earliest start to the latest end.
        long start = Long.MAX_VALUE;
        long end = Long.MIN_VALUE;
        for (PlaybackSearchVideoItemInfo item : items) {
            start = Math.min(start, item.getStartTime() * 1000L);
            end = Math.max(end, item.getEndTime() * 1000L);
        }
        long chosen = activity.mTimeRulerView.getTime().getTimeInMillis();
        if (chosen > start && chosen < end) {
            start = chosen;
        }
        activity.playerManager.startPlayback(start, end, new int[]{1, 2}, 1, 1);
        activity.playerManager.setSpeed(activity.speedNumerator, activity.speedDenominator);
        return Unit.INSTANCE;
    }
}
