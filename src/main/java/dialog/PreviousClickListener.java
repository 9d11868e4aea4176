/*
 * The LC playback screen's calendar arrow to the month before.
 */
package dialog;

import android.view.View;

import com.galviren.yqm.ui.playback.LcPlayBackActivity;

public final class PreviousClickListener implements View.OnClickListener {
    public final LcPlayBackActivity activity;

    public PreviousClickListener(LcPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.calendarView.scrollToPre();
    }
}
