/*
 * Closes the LC live screen's calendar without changing the day.
 */
package listener;

import android.view.View;

import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;

public final class CalendarCloseListener implements View.OnClickListener {
    public final DeviceOnlineMediaPlayFragment fragment;

    public CalendarCloseListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.calendarDialog.dismiss();
    }
}
