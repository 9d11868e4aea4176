/*
 * The LC playback screen's calendar arrow to the month after.
 */
package dialog;

import android.view.View;

import com.galviren.yqm.ui.playback.LcPlayBackActivity;

public final class NextClickListener implements View.OnClickListener {
    public final LcPlayBackActivity activity;

    public NextClickListener(LcPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.calendarView.scrollToNext();
    }
}
