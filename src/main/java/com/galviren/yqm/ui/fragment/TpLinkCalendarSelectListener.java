/*
 * A day picked in TpLinkFragment's calendar stays marked there; confirm plays it.
 */
package com.galviren.yqm.ui.fragment;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

public final class TpLinkCalendarSelectListener implements CalendarView.OnCalendarSelectListener {
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
    }
}
