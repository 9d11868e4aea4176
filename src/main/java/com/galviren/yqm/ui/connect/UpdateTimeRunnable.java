/*
 * Runs on the main thread at each countdown tick to show the remaining seconds and, at 60, to end
 * the attempt.
 */
package com.galviren.yqm.ui.connect;

import android.view.View;

import com.mm.android.deviceaddmodule.R;

public final class UpdateTimeRunnable implements Runnable {
    public final CountdownTask task;

    public UpdateTimeRunnable(CountdownTask countdownTask) {
        this.task = countdownTask;
    }

    @Override
    public void run() {
        // Shows 60 minus elapsedSeconds through the waves_time_tip format, e.g. 59 after the first
        // tick and 0 on the sixtieth.
        task.fragment.tv_time_tip.setText(String.format(task.fragment.getString(R.string.waves_time_tip), (60 - task.fragment.elapsedSeconds) + ""));
        // The timeout repeats the confirm path's stop steps, showing tv_resend and cancelling the
        // timer, but stays on this screen.
        if (task.fragment.elapsedSeconds == 60) {

            task.fragment.tv_resend.setVisibility(View.VISIBLE);
            task.fragment.stopped = true;
            task.fragment.stopPlayback();
            task.fragment.elapsedSeconds = 0;
            if (task.fragment.countdownTimer != null) {
                task.fragment.countdownTimer.cancel();
                task.fragment.countdownTimer = null;
            }
        }
    }

}
