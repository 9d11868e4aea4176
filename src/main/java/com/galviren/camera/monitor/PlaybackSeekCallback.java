package com.galviren.camera.monitor;

/**
 * Holds a player session with its viewId and owning handler; it has no behaviour of its own.
 */
class TplinkMethodHandler$5 {
    public final String viewId;
    public final TplinkMethodHandler this$0;
    public final TplinkMethodHandler.PlayerSession session;

    public TplinkMethodHandler$5(TplinkMethodHandler tplinkMethodHandler, TplinkMethodHandler.PlayerSession playerSession, String viewId) {
        this.this$0 = tplinkMethodHandler;
        this.session = playerSession;
        this.viewId = viewId;
    }
}
