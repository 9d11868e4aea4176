/*
 * Runnable that completes a pause request (kind 0) or a play request (any other kind). When
 * playing is true it sends the matching status, "paused" or "playing", for the call's viewId
 * through the handler's event emitter. In every case it answers the result with success(null).
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class PlaybackStateTask implements Runnable {
    public final int kind;

    public final OblatixMethodHandler handler;

    public final boolean playing;

    public final MethodCall call;

    public final MethodChannel.Result result;

    public PlaybackStateTask(OblatixMethodHandler handler, boolean playing, MethodCall call, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.playing = playing;
        this.call = call;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // playing gates only the status event; when it is false the call still succeeds
                // but listeners are not told.
                if (playing) {
                    handler.eventEmitter.sendStatus((String) call.argument("viewId"), "paused");
                }
                result.success(null);
                return;
            default:
                if (playing) {
                    handler.eventEmitter.sendStatus((String) call.argument("viewId"), "playing");
                }
                result.success(null);
                return;
        }
    }
}
