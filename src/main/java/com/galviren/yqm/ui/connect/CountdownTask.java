/*
 * Timer task that advances AcousticWaveFragment's countdown once per second.
 */
package com.galviren.yqm.ui.connect;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    public final AcousticWaveFragment fragment;

    public CountdownTask(AcousticWaveFragment fragment) {
        this.fragment = fragment;
    }

    // Counts one more second and refreshes the countdown text on the UI thread.
    @Override
    public void run() {
        fragment.elapsedSeconds++;
        // Views may only be touched on the main thread, so the update is posted there from the
        // Timer thread.
        fragment.getActivity().runOnUiThread(new UpdateTimeRunnable(this));
    }


}
