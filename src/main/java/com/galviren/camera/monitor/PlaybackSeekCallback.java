/*
 * Carries a handler, one player session and its view id together; the class has only a
 * constructor, so it just holds these three references.
 */
package com.galviren.camera.monitor;

class PlaybackSeekCallback {
    public final String viewId;
    public final TplinkMethodHandler handler;
    public final TplinkMethodHandler.PlayerSession session;

    public PlaybackSeekCallback(TplinkMethodHandler tplinkMethodHandler, TplinkMethodHandler.PlayerSession playerSession, String viewId) {
        this.handler = tplinkMethodHandler;
        this.session = playerSession;
        this.viewId = viewId;
    }
}
