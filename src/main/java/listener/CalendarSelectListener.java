/*
 * The LC live screen's calendar: a tapped day is only marked; the confirm button plays it.
 */
package listener;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

public final class CalendarSelectListener implements CalendarView.OnCalendarSelectListener {
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
    }
}
