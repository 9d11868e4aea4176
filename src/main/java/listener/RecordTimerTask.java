/*
 * Ticks a running LC recording once a second: the elapsed time is shown, and at the recording
 * limit (AppConstants.recordLimit) the recording is stopped.
 */
package listener;

import android.app.Activity;

import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;

import java.util.TimerTask;

import config.AppConstants;

/**
 * Runs on a Timer's thread, so every fragment field is touched only inside runOnUiThread.
 */
public final class RecordTimerTask extends TimerTask {
    public final DeviceOnlineMediaPlayFragment fragment;

    public RecordTimerTask(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // A fragment no longer attached to an activity has nothing to draw on, so the tick is
        // dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ticks arriving after the recording left START are ignored, so recordSeconds only
                // grows while recording.
                if (fragment.recordStatus != DeviceOnlineMediaPlayFragment.RecordStatus.START) {
                    return;
                }
                fragment.recordSeconds++;
                fragment.recordTimer.setText(FileUtils.formatDuration(fragment.recordSeconds));
                if (fragment.recordSeconds >= AppConstants.recordLimit) {
                    // The tick that brings recordSeconds to recordLimit calls startRecording with
                    // the current source, which is how the limit ends the recording.
                    fragment.startRecording(fragment.recordingSource);
                }
            }
        });
    }
}
