/*
 * The Hik live screen's calendar year arrow: shows the same month of the year before this one.
 */
package v2;

import android.view.View;

import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.haibin.calendarview.CalendarView;

public final class PrevYearClickListener implements View.OnClickListener {
    public final HKPatrolFragment fragment;

    public PrevYearClickListener(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CalendarView calendarView = fragment.calendarView;
        calendarView.scrollToCalendar(calendarView.getSelectedCalendar().getYear() - 1, calendarView.getSelectedCalendar().getMonth(), 1);
    }
}
