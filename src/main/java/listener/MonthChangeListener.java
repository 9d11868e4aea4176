/*
 * The LC live screen's calendar turned to a month: the title names it and the days of it with
 * video are asked for.
 */
package listener;

import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.haibin.calendarview.CalendarView;

import java.util.Locale;

public final class MonthChangeListener implements CalendarView.OnMonthChangeListener {
    public final DeviceOnlineMediaPlayFragment fragment;

    public MonthChangeListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMonthChange(int year, int month) {
        fragment.calendarTitle.setText(year + " - " + (month > 9 ? "" + month : "0" + month));
        fragment.loadCalendarMonth(String.format(Locale.US, "%04d-%02d", year, month));
    }
}
