/*
 * PictureEditActivity's deadline calendar: the picked day (yyyy-MM-dd) becomes the record's
 * correction deadline, is shown, and the calendar closes.
 */
package com.galviren.yqm.ui.rectification;

import android.widget.CalendarView;

import java.util.Locale;

public final class DeadlineDateListener implements CalendarView.OnDateChangeListener {
    public final PictureEditActivity activity;

    public DeadlineDateListener(PictureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        activity.correctionDate = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        activity.tv_time.setText(activity.correctionDate);
        activity.calendarDialog.dismiss();
    }
}
