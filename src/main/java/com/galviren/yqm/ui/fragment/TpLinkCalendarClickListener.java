/*
 * The buttons of TpLinkFragment's calendar dialog: cancel closes it, confirm plays the picked
 * day's records, and the arrows turn the month back or on.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import com.haibin.calendarview.Calendar;

public final class TpLinkCalendarClickListener implements View.OnClickListener {
    public static final int CANCEL = 0;
    public static final int CONFIRM = 1;
    public static final int PREVIOUS_MONTH = 2;
    public static final int NEXT_MONTH = 3;

    public final TpLinkFragment fragment;
    public final int button;

    public TpLinkCalendarClickListener(TpLinkFragment fragment, int button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        switch (button) {
            case CANCEL:
                fragment.calendarDialog.dismiss();
                break;
            case CONFIRM: {
                Calendar day = fragment.calendarView.getSelectedCalendar();
                fragment.changePlaybackDate(String.format("%04d-%02d-%02d", day.getYear(), day.getMonth(), day.getDay()));
                break;
            }
            case PREVIOUS_MONTH:
                fragment.calendarView.scrollToPre();
                break;
            case NEXT_MONTH:
                fragment.calendarView.scrollToNext();
                break;
            default:
                break;
        }
    }
}
