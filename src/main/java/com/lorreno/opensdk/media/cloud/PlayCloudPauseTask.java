package com.lorreno.opensdk.media.cloud;

import com.lorreno.common.play.PlayWindow;

/**
 * Cloud-record pause on the window's task queue; async uses the window's asynchronous call.
 */
public class PlayCloudPauseTask implements Runnable {
    private final boolean async;
    private final PlayWindow playWindow;

    public PlayCloudPauseTask(boolean async, PlayWindow playWindow) {
        this.async = async;
        this.playWindow = playWindow;
    }

    @Override
    public void run() {
        if (async) {
            playWindow.pauseAsync();
        } else {
            playWindow.pause();
        }
    }
}
