/*
 * The LC live screen's calendar arrow to the month after.
 */
package listener;

import android.view.View;

import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;

public final class NextMonthClickListener implements View.OnClickListener {
    public final DeviceOnlineMediaPlayFragment fragment;

    public NextMonthClickListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.calendarView.scrollToNext();
    }
}
