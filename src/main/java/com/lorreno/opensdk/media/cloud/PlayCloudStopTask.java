package com.lorreno.opensdk.media.cloud;

import com.lorreno.common.play.PlayWindow;

/**
 * Stops cloud-record play on the window's task queue; keepLastFrame leaves the picture shown.
 */
public class PlayCloudStopTask implements Runnable {
    private final PlayWindow playWindow;
    private final boolean keepLastFrame;

    public PlayCloudStopTask(PlayWindow playWindow, boolean keepLastFrame) {
        this.playWindow = playWindow;
        this.keepLastFrame = keepLastFrame;
    }

    @Override
    public void run() {
        if (keepLastFrame) {
            playWindow.stopAsyncEx(true);
        } else {
            playWindow.stop();
        }
    }
}
