/*
 * TpLinkFragment's player has loaded the device in playback mode: the day's records play from the
 * ruler's time (or the first record's start) to the last record's end, at the chosen speed.
 */
package com.galviren.yqm.ui.fragment;

import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TpLinkPlayerInitCallback implements Function0<Unit> {
    public final TpLinkFragment fragment;

    public TpLinkPlayerInitCallback(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        List<PlaybackSearchVideoItemInfo> items = fragment.playbackItems;
        if (!fragment.playbackMode || items.isEmpty()) {
            return Unit.INSTANCE;
        }
        // The camera lists its records newest first: play from the earliest start to the latest end.
        long start = Long.MAX_VALUE;
        long end = Long.MIN_VALUE;
        for (PlaybackSearchVideoItemInfo item : items) {
            start = Math.min(start, item.getStartTime() * 1000L);
            end = Math.max(end, item.getEndTime() * 1000L);
        }
        Calendar time = fragment.timeRulerView.getTime();
        if (time != null && time.getTimeInMillis() > start && time.getTimeInMillis() < end) {
            start = time.getTimeInMillis();
        }
        fragment.playing = true;
        fragment.playerManager.startPlayback(start, end, new int[]{1, 2}, 1, 1);
        fragment.playerManager.setSpeed(fragment.speedMultiplier, fragment.speedDivisor);
        return Unit.INSTANCE;
    }
}
