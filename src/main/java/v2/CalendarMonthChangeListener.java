/*
 * The Hik live screen's calendar turned to another month: its title shows the month and the days
 * with recordings in it are asked for.
 */
package v2;

import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.haibin.calendarview.CalendarView;

import java.util.Locale;

public final class CalendarMonthChangeListener implements CalendarView.OnMonthChangeListener {
    public final HKPatrolFragment fragment;

    public CalendarMonthChangeListener(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMonthChange(int year, int month) {
        fragment.monthTitleText.setText(year + " - " + (month > 9 ? "" + month : "0" + month));
        fragment.loadVideoExistByMonth(String.format(Locale.US, "%04d-%02d", year, month));
    }
}
