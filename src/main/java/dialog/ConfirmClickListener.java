/*
 * Confirms the day picked in the LC playback screen's calendar: that day's records are loaded
 * (switchMonth also closes the calendar).
 */
package dialog;

import android.view.View;

import com.galviren.yqm.ui.playback.LcPlayBackActivity;
import com.haibin.calendarview.Calendar;

import java.util.Locale;

public final class ConfirmClickListener implements View.OnClickListener {
    public final LcPlayBackActivity activity;

    public ConfirmClickListener(LcPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar day = activity.calendarView.getSelectedCalendar();
        activity.stopPlayback();
        activity.switchMonth(String.format(Locale.US, "%04d-%02d-%02d", day.getYear(), day.getMonth(), day.getDay()));
    }
}
