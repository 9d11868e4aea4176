/*
 * The date picked in PatrolConfigurationActivity's calendar becomes its deadline (yyyy-MM-dd),
 * shown in tv_time, and the date dialog closes.
 */
package com.galviren.yqm.ui.offline;

import android.widget.CalendarView;

import java.util.Locale;

public final class PatrolDateChangeListener implements CalendarView.OnDateChangeListener {
    public final PatrolConfigurationActivity activity;

    public PatrolDateChangeListener(PatrolConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        activity.dateStr = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        activity.tv_time.setText(activity.dateStr);
        activity.dateDialog.dismiss();
    }
}
