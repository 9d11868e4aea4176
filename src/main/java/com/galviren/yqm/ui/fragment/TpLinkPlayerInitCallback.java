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
        long start = items.get(0).getStartTime() * 1000L;
        long end = items.get(items.size() - 1).getEndTime() * 1000L;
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
