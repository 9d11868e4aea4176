/*
 * Pauses the session's player in mode 0, or resumes it in any other mode. It then posts a
 * PlaybackStateTask with the boolean outcome and the matching kind, 0 or 1, to the handler's main
 * handler to answer the call.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class PlaybackToggleTask implements Runnable {
    public final int mode;
    public final OblatixMethodHandler handler;
    public final OblatixMethodHandler.Session session;
    public final MethodCall call;
    public final MethodChannel.Result result;

    public PlaybackToggleTask(OblatixMethodHandler handler, OblatixMethodHandler.Session session, MethodCall call, MethodChannel.Result result, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.session = session;
        this.call = call;
        this.result = result;
    }

    @Override
    public void run() {
        boolean success = mode == 0 ? session.player.pausePlayback() : session.player.resumePlayback();
        handler.mainHandler.post(new PlaybackStateTask(handler, success, call, result, mode == 0 ? 0 : 1));
    }
}
