/*
 * Each second of the recorder's chronometer: a chronometer still running when no take is being
 * recorded (its start failed) is stopped.
 */
package com.galviren.yqm.ui;

import android.widget.Chronometer;

public final class RecordingTickListener implements Chronometer.OnChronometerTickListener {
    public final RecorderActivity activity;

    public RecordingTickListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        if (!activity.recording) {
            chronometer.stop();
        }
    }
}
