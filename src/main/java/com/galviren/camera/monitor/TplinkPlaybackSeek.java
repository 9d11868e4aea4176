/*
 * Seek state for one playback window, shared with PlayStatusAdapter: onPlayTimeUpdate sets armed
 * and confirms pendingSeekMs, and onStatusChange sets ended.
 */
package com.galviren.camera.monitor;

final class TplinkPlaybackSeek {
    public final long startMs;
    public final long endMs;
    public final PlaybackSeekCallback owner;
    public boolean armed;
    public boolean ready;
    public boolean ended;
    public Long pendingSeekMs;
    public Long lastPositionMs;

    public TplinkPlaybackSeek(long startMs, long endMs, PlaybackSeekCallback owner) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.owner = owner;
    }

    public final void dispatchSeek() {
        ready = true;
        // Unboxing requires pendingSeekMs to be set; ready makes later time updates check for
        // arrival instead of dispatching again.
        long targetMs = pendingSeekMs;
        TplinkMethodHandler.PlayerSession s = owner.session;
        TplinkMethodHandler.logDebug("[PlaybackVerify] dispatch ready seek "
                + s.describe() + " targetMs=" + targetMs);
        s.playerManager.seekTime(targetMs);
    }
}
