package com.lorreno.opensdk.runnable;

import com.lorreno.common.play.PlayWindow;

import java.lang.ref.WeakReference;

/**
 * Stops a window's live stream on its task queue; without keepCurrentWnd the picture is hidden.
 */
public class StopRealRunnable implements Runnable {
    private final WeakReference<PlayWindow> window;
    private final boolean keepCurrentWnd;

    public StopRealRunnable(PlayWindow playWindow, boolean keepCurrentWnd) {
        this.window = new WeakReference<>(playWindow);
        this.keepCurrentWnd = keepCurrentWnd;
    }

    @Override
    public void run() {
        PlayWindow playWindow = window.get();
        if (playWindow == null) {
            return;
        }
        playWindow.stop();
        if (!keepCurrentWnd) {
            playWindow.hidePlayRander();
        }
    }
}
