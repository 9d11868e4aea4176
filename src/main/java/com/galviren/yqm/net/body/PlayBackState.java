/*
 * Wraps a single flag saying whether playback failed; the constructor requires it, and the setter
 * can change it on the same instance afterwards.
 */
package com.galviren.yqm.net.body;

/**
 * @启动event传递播放失败
 *
 */
public class PlayBackState {
    private boolean playbackFailed;

    public PlayBackState(boolean playbackFailed) {
        this.playbackFailed = playbackFailed;
    }

    public boolean isPlaybackFailed() {
        return playbackFailed;
    }

    public void setPlaybackFailed(boolean playbackFailed) {
        this.playbackFailed = playbackFailed;
    }
}
