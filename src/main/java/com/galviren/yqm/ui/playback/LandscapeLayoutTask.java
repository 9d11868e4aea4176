/*
 * Shows the LC playback screen's landscape controls once the rotated layout is done.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

public final class LandscapeLayoutTask implements Runnable {
    public final LcPlayBackActivity activity;

    public LandscapeLayoutTask(LcPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.play_control_landscape.setVisibility(View.VISIBLE);
    }
}
