/*
 * The Hik playback screen's record clock, once a second while recording: the time shown grows,
 * and at the longest recording allowed the recording ends.
 */
package d3;

import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.ui.playback.PlayBackActivity;

import java.util.TimerTask;

import config.AppConstants;

public final class RecordTimeTask extends TimerTask {
    public final PlayBackActivity activity;

    public RecordTimeTask(PlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (!activity.recording) {
                return;
            }
            activity.recordSeconds++;
            activity.recordTimeText.setText(FileUtils.formatDuration(activity.recordSeconds));
            if (activity.recordSeconds >= AppConstants.recordLimit) {
                activity.toggleVideotape();
            }
        });
    }
}
