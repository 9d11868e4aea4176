/*
 * Function0 callback that starts playback for a captured TplinkMethodHandler session only if the
 * handler still maps that session's viewId to it. Otherwise it logs and drops the stale callback.
 * Either way it returns Unit.
 */
package com.galviren.camera.monitor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackInitCallback implements Function0 {
    public final TplinkMethodHandler handler;
    public final TplinkMethodHandler.PlayerSession session;

    public PlaybackInitCallback(TplinkMethodHandler handler, TplinkMethodHandler.PlayerSession session) {
        this.handler = handler;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        // Reference comparison: a replacement session for the same view counts as stale even if
        // its fields are equal.
        if (this.handler.playerSessions.get(this.session.viewId) != this.session) {
            TplinkMethodHandler.logDebug("[PlaybackVerify] ignore stale manager.init callback " + this.session.describe());
        } else {
            this.handler.startPlaybackSession(this.session);
        }
        return Unit.INSTANCE;
    }
}
