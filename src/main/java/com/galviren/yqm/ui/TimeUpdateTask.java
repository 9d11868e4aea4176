/*
 * Moves the watermark camera's clock on by a second and shows the new date and time.
 */
package com.galviren.yqm.ui;

import java.util.TimerTask;

public final class TimeUpdateTask extends TimerTask {
    public final WatermarkCameraActivity activity;

    public TimeUpdateTask(WatermarkCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.captureTime += 1000;
        activity.runOnUiThread(activity::updateDateTime);
    }
}
