/*
 * TpLinkFragment's calendar turned to another month: its title names the month and the days of
 * that month with video are asked for and marked.
 */
package com.galviren.yqm.ui.fragment;

import com.haibin.calendarview.CalendarView;

public final class TpLinkMonthChangeListener implements CalendarView.OnMonthChangeListener {
    public final TpLinkFragment fragment;

    public TpLinkMonthChangeListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMonthChange(int year, int month) {
        fragment.dateLabel.setText(year + " - " + (month > 9 ? "" + month : "0" + month));
        fragment.queryCalendarVideoDays(String.format("%04d-%02d", year, month));
    }
}
