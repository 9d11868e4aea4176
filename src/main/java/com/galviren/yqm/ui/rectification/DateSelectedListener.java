/*
 * InspectionRecordActivity's calendar: the picked day (yyyy-MM-dd) goes back to the page
 * (choiceTimeCallback) and the calendar closes.
 */
package com.galviren.yqm.ui.rectification;

import android.widget.CalendarView;

import com.alibaba.fastjson.JSON;

import java.util.Locale;

public final class DateSelectedListener implements CalendarView.OnDateChangeListener {
    public final InspectionRecordActivity activity;

    public DateSelectedListener(InspectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        activity.dateDialog.dismiss();
        // CalendarView counts months from 0, hence month + 1; for example, month 0 and day 5
        // become 01 and 05, and the year is padded to four digits. Locale.ROOT keeps the digits
        // ASCII.
        String date = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        // JSON.toJSONString quotes and escapes the day, so the page gets a JavaScript string
        // literal; the null callback means the script's result is not read.
        activity.webView.evaluateJavascript("choiceTimeCallback(" + JSON.toJSONString(date) + ")", null);
    }
}
