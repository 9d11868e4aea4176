/*
 * Ticks a running LC playback recording once a second: the elapsed time is shown, and at the
 * recording limit (AppConstants.recordLimit) the recording is stopped.
 */
package com.galviren.yqm.ui.playback;

import com.galviren.yqm.tools.FileUtils;

import java.util.TimerTask;

import config.AppConstants;

public final class RecordTimerTask extends TimerTask {
    public final LcPlayBackActivity activity;

    public RecordTimerTask(LcPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.recordStatus != LcPlayBackActivity.RecordStatus.START) {
                    return;
                }
                activity.recordSeconds++;
                activity.tv_read_time.setText(FileUtils.formatDuration(activity.recordSeconds));
                if (activity.recordSeconds >= AppConstants.recordLimit) {
                    activity.startRecording();
                }
            }
        });
    }
}
