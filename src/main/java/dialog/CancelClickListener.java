/*
 * Closes the LC playback screen's calendar without changing the day.
 */
package dialog;

import android.view.View;

import com.galviren.yqm.ui.playback.LcPlayBackActivity;

public final class CancelClickListener implements View.OnClickListener {
    public final LcPlayBackActivity activity;

    public CancelClickListener(LcPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.calendarDialog.dismiss();
    }
}
