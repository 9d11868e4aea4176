/*
 * A day picked in the Hik live screen's calendar: the day's records are looked up and shown.
 */
package v2;

import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.Date;

public final class CalendarSelectListener implements CalendarView.OnCalendarSelectListener {
    public final HKPatrolFragment fragment;

    public CalendarSelectListener(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (isClick) {
            fragment.currentDate = new Date(calendar.getTimeInMillis());
            fragment.selectDate(fragment.currentDate);
        }
    }
}
