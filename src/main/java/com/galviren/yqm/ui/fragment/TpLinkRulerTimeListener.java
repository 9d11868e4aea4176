/*
 * A time picked on one of TpLinkFragment's two rulers: the other ruler is moved to it and, once
 * the day's records are loaded, the player seeks there.
 */
package com.galviren.yqm.ui.fragment;

import com.galviren.yqm.view.timeRulerView.TimeRulerView;

import java.util.Calendar;

public final class TpLinkRulerTimeListener implements TimeRulerView.ChooseTimeListener {
    public final TpLinkFragment fragment;
    /**
     * True for the portrait ruler (its pick moves the landscape one), false for the landscape one.
     */
    public final boolean portrait;

    public TpLinkRulerTimeListener(TpLinkFragment fragment, boolean portrait) {
        this.fragment = fragment;
        this.portrait = portrait;
    }

    @Override
    public void onChooseTime(Calendar calendar) {
        if (portrait) {
            TpLinkFragment.applyTimeToRulerLs(fragment, calendar);
        } else {
            TpLinkFragment.applyTimeToRuler(fragment, calendar);
        }
    }
}
