/*
 * Posted by TpPlayBackActivity half a second after it is destroyed: the player lets go of its
 * stream and render view.
 */
package com.galviren.yqm.ui.playback;

public final class TpPlayBackReleaseTask implements Runnable {
    public final TpPlayBackActivity activity;

    public TpPlayBackReleaseTask(TpPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playerManager.release();
    }
}
