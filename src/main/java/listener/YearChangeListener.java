/*
 * The video screens' calendar year listener: the month listener beside it already follows the
 * month (and so the year) shown, so a year change asks for nothing more.
 */
package listener;

import com.haibin.calendarview.CalendarView;

public final class YearChangeListener implements CalendarView.OnYearChangeListener {
    @Override
    public void onYearChange(int year) {
    }
}
