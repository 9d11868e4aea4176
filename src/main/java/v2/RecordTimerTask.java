/*
 * The Hik live screen's record clock, once a second while recording: the time shown grows, and at
 * the longest recording allowed the recording ends.
 */
package v2;

import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;

import java.util.TimerTask;

import config.AppConstants;

public final class RecordTimerTask extends TimerTask {
    public final HKPatrolFragment fragment;

    public RecordTimerTask(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.uiHandler.post(() -> {
            if (!fragment.recording) {
                return;
            }
            fragment.recordSeconds++;
            fragment.recordTimeText.setText(FileUtils.formatDuration(fragment.recordSeconds));
            if (fragment.recordSeconds >= AppConstants.recordLimit) {
                fragment.toggleRecord(fragment.captureMode);
            }
        });
    }
}
