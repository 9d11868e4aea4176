/*
 * The LC live screen's calendar arrow to the month before.
 */
package listener;

import android.view.View;

import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;

public final class PrevMonthClickListener implements View.OnClickListener {
    public final DeviceOnlineMediaPlayFragment fragment;

    public PrevMonthClickListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.calendarView.scrollToPre();
    }
}
