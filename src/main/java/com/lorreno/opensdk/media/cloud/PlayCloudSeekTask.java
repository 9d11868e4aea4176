package com.lorreno.opensdk.media.cloud;

import com.lorreno.common.play.PlayWindow;

/**
 * Cloud-record seek on the window's task queue; async uses the window's asynchronous call.
 */
public class PlayCloudSeekTask implements Runnable {
    private final boolean async;
    private final PlayWindow playWindow;
    private final long time;

    public PlayCloudSeekTask(boolean async, PlayWindow playWindow, long time) {
        this.async = async;
        this.playWindow = playWindow;
        this.time = time;
    }

    @Override
    public void run() {
        if (async) {
            playWindow.seekAsync(time);
        } else {
            playWindow.seek(time);
        }
    }
}
