/*
 * TpPlayBackActivity's calendar: a picked day plays that day's records, a month shown asks which
 * of its days have video, and the arrows turn the month or the year.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

/**
 * One class serves three listener interfaces. The kind field picks what onClick does, and for
 * SELECT and MONTH it does nothing.
 */
public final class TpPlayBackCalendarListener implements CalendarView.OnCalendarSelectListener,
    CalendarView.OnMonthChangeListener, View.OnClickListener {
    public static final int SELECT = 0;
    public static final int MONTH = 1;
    public static final int PREVIOUS_MONTH = 2;
    public static final int NEXT_MONTH = 3;
    public static final int PREVIOUS_YEAR = 4;
    public static final int NEXT_YEAR = 5;

    public final TpPlayBackActivity activity;
    public final int kind;

    public TpPlayBackCalendarListener(TpPlayBackActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Days outside the range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only a user tap loads a day; a selection made by code does not.
        if (isClick) {
            // The year is padded to four digits and the month and day to two, with the month used
            // as given and no +1 added, so month 3 day 5 become 03 and 05.
            activity.loadDate(String.format("%04d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay()));
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        // The month is padded by hand, so 3 shows as "03" and 11 as "11".
        activity.calendarMonthText.setText(year + " - " + (month > 9 ? "" + month : "0" + month));
        // The query asks for a whole month in year-month form.
        activity.loadVideoDays(String.format("%04d-%02d", year, month));
    }

    @Override
    public void onClick(View view) {
        CalendarView calendarView = activity.calendarView;
        switch (kind) {
            case PREVIOUS_MONTH:
                calendarView.scrollToPre();
                break;
            case NEXT_MONTH:
                calendarView.scrollToNext();
                break;
            case PREVIOUS_YEAR:
                // The year moves from the selected day rather than the month on screen, keeping
                // its month and going to day 1; selected month 6 of year Y leads to month 6 of
                // Y-1.
                calendarView.scrollToCalendar(calendarView.getSelectedCalendar().getYear() - 1, calendarView.getSelectedCalendar().getMonth(), 1);
                break;
            case NEXT_YEAR:
                calendarView.scrollToCalendar(calendarView.getSelectedCalendar().getYear() + 1, calendarView.getSelectedCalendar().getMonth(), 1);
                break;
            // SELECT and MONTH fall here and do nothing.
            default:
                break;
        }
    }
}
