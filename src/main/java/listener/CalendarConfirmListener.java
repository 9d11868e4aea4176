/*
 * Confirms the day picked in the LC live screen's calendar: playback stops and that day's records
 * are loaded (selectDate also closes the calendar).
 */
package listener;

import android.view.View;

import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.haibin.calendarview.Calendar;

import java.util.Locale;

public final class CalendarConfirmListener implements View.OnClickListener {
    public final DeviceOnlineMediaPlayFragment fragment;

    public CalendarConfirmListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Calendar day = fragment.calendarView.getSelectedCalendar();
        fragment.stopPlayback();
        fragment.selectDate(String.format(Locale.US, "%04d-%02d-%02d", day.getYear(), day.getMonth(), day.getDay()));
    }
}
