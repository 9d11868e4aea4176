package com.galviren.camera.monitor;

/**
 * Holds a player session with its viewId and owning handler; it has no behaviour of its own.
 */
class PlaybackSeekCallback {
    public final String viewId;
    public final TplinkMethodHandler this$0;
    public final TplinkMethodHandler.PlayerSession session;

    public PlaybackSeekCallback(TplinkMethodHandler tplinkMethodHandler, TplinkMethodHandler.PlayerSession playerSession, String viewId) {
        this.this$0 = tplinkMethodHandler;
        this.session = playerSession;
        this.viewId = viewId;
    }
}
