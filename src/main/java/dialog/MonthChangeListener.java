/*
 * The LC playback screen's calendar turned to a month: the title names it and the days of it
 * with video are marked.
 */
package dialog;

import com.galviren.yqm.ui.playback.LcPlayBackActivity;
import com.haibin.calendarview.CalendarView;

import java.util.Locale;

public final class MonthChangeListener implements CalendarView.OnMonthChangeListener {
    public final LcPlayBackActivity activity;

    public MonthChangeListener(LcPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMonthChange(int year, int month) {
        activity.tv_calendar_year_and_month.setText(year + " - " + (month > 9 ? "" + month : "0" + month));
        activity.loadMonthVideoMarks(String.format(Locale.US, "%04d-%02d", year, month));
    }
}
