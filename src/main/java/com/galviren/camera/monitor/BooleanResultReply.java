/*
 * Carries a Flutter method-channel Result and a boolean so the reply can be sent later as a
 * Runnable, for example after TaskRunnable posts it to a Handler once its request ends. The kind
 * set at construction only decides whether the value is wrapped, and run sends exactly one success
 * reply.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

/**
 * Posts a boolean success reply. Kind 0 wraps the value with OblatixMethodHandler.successMap. Every
 * other kind, including unlisted ones, replies with the bare boolean.
 */
public final class BooleanResultReply implements Runnable {
    public final MethodChannel.Result result;
    public final int kind;
    public final boolean value;

    /**
     * The handler argument is never stored; this form always yields kind 0 and so the wrapped
     * reply.
     */
    public BooleanResultReply(OblatixMethodHandler handler, MethodChannel.Result result, boolean value) {
        kind = 0;
        this.result = result;
        this.value = value;
    }

    /**
     * TaskRunnable passes 7 here, which reaches case 7 and sends the bare value.
     */
    public BooleanResultReply(MethodChannel.Result result, boolean value, int type) {
        kind = type;
        this.result = result;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                result.success(value);
                return;
            }
            case 8: {
                result.success(value);
                return;
            }
            case 7: {
                result.success(value);
                return;
            }
            case 6: {
                result.success(value);
                return;
            }
            case 5: {
                result.success(value);
                return;
            }
            case 4: {
                result.success(value);
                return;
            }
            case 3: {
                result.success(value);
                return;
            }
            case 2: {
                result.success(value);
                return;
            }
            case 1: {
                result.success(value);
                return;
            }

            case 0: {
                result.success((Object) OblatixMethodHandler.successMap(value));
                return;
            }

        }

    }
}
