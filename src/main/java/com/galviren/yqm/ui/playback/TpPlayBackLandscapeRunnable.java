/*
 * Posted by TpPlayBackActivity when it turns to landscape: once the layout has passed, the
 * landscape play bar shows.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

public final class TpPlayBackLandscapeRunnable implements Runnable {
    public final TpPlayBackActivity activity;

    public TpPlayBackLandscapeRunnable(TpPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.play_control_landscape.setVisibility(View.VISIBLE);
    }
}
