/*
 * A time picked on one of TpPlayBackActivity's rulers: the other ruler follows and, once records
 * are loaded, the player seeks there.
 */
package com.galviren.yqm.ui.playback;

import com.galviren.yqm.view.timeRulerView.TimeRulerView;

import java.util.Calendar;

public final class TpPlayBackRulerListener implements TimeRulerView.ChooseTimeListener {
    public final TpPlayBackActivity activity;
    /**
     * True for the portrait ruler (mTimeRulerView), whose pick moves the landscape one.
     */
    public final boolean portrait;

    public TpPlayBackRulerListener(TpPlayBackActivity activity, boolean portrait) {
        this.activity = activity;
        this.portrait = portrait;
    }

    @Override
    public void onChooseTime(Calendar calendar) {
        if (portrait) {
            TpPlayBackActivity.syncTimeRulerAndSeek(activity, calendar);
        } else {
            TpPlayBackActivity.syncMainRulerAndSeek(activity, calendar);
        }
        activity.cardAdapter.selectByTime(calendar.getTimeInMillis());
    }
}
