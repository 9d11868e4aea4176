/*
 * TpLinkFragment's calendar: a picked day plays that day's records, a month shown names itself in
 * the title and asks which of its days have video, and the arrows turn the month or the year.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

public final class TpLinkCalendarListener implements CalendarView.OnCalendarSelectListener,
    CalendarView.OnMonthChangeListener, View.OnClickListener {
    /**
     * The kind constants choose which role an instance plays; only onClick reads kind, while the
     * select and month callbacks act the same for every instance.
     */
    public static final int SELECT = 0;
    public static final int MONTH = 1;
    public static final int PREVIOUS_MONTH = 2;
    public static final int NEXT_MONTH = 3;
    public static final int PREVIOUS_YEAR = 4;
    public static final int NEXT_YEAR = 5;

    public final TpLinkFragment fragment;
    public final int kind;

    public TpLinkCalendarListener(TpLinkFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Selections reported with isClick false change nothing, so only a day the user taps
        // starts playback of that day's records.
        if (isClick) {
            // Zero-pads the year to four digits and the month and day to two, so month 3 and day 5
            // come out as 03 and 05.
            fragment.changePlaybackDate(String.format("%04d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay()));
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Months below 10 get a leading zero, so month 9 shows as "09" and month 10 stays "10",
        // after the year and " - ".
        fragment.dateLabel.setText(year + " - " + (month > 9 ? "" + month : "0" + month));
        fragment.queryCalendarVideoDays(String.format("%04d-%02d", year, month));
    }

    @Override
    public void onClick(View view) {
        CalendarView calendarView = fragment.calendarView;
        // The year arrows keep the selected day's month and land on its first day; the month
        // arrows scroll relative to the month on screen.
        Calendar shown = calendarView.getSelectedCalendar();
        switch (kind) {
            case PREVIOUS_MONTH:
                calendarView.scrollToPre();
                break;
            case NEXT_MONTH:
                calendarView.scrollToNext();
                break;
            case PREVIOUS_YEAR:
                // A selected day in month 6 jumps to month 6, day 1, of the year before.
                calendarView.scrollToCalendar(shown.getYear() - 1, shown.getMonth(), 1);
                break;
            case NEXT_YEAR:
                calendarView.scrollToCalendar(shown.getYear() + 1, shown.getMonth(), 1);
                break;
            // SELECT and MONTH instances do nothing when clicked.
            default:
                break;
        }
    }
}
