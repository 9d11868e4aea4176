/*
 * Runnable holding an engine, a flag and a mode; run passes engine and flag to the static audio
 * dispatcher for mode 0, else to the video dispatcher.
 */
package com.ez.ertcengine.impl;

/**
 * 本地音视频开关任务
 * */

public final class TaskRunnable implements Runnable {
    public final int mode;
    public final ERTCEngineImpl engine;
    public final boolean enabled;

    public TaskRunnable(ERTCEngineImpl engine, boolean enabled, int mode) {
        this.mode = mode;
        this.engine = engine;
        this.enabled = enabled;
    }

    public final void run() {
        switch(this.mode) {
            case 0:
                ERTCEngineImpl.dispatchEnableLocalAudio(this.engine, this.enabled);
                break;
            // Every mode other than 0, including negative values, takes the video path.
            default:
                ERTCEngineImpl.dispatchEnableLocalVideo(this.engine, this.enabled);
        }

    }

}
