/*
 * Sends a stored list as the success value of a Flutter method-channel Result when run, after
 * being posted to a Handler; TaskRunnable uses kind 1 for record segments.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

public final class ListResultReply implements Runnable {
    public final int kind;
    public final ArrayList list;
    public final MethodChannel.Result result;

    public ListResultReply(MethodChannel.Result result, ArrayList list, int kind) {
        this.kind = kind;
        this.list = list;
        this.result = result;
    }

    @Override
    public void run() {
        // Every kind, listed or not, sends the same list unchanged.
        switch (kind) {
            case 1: {
                result.success((Object) this.list);
                return;
            }
            case 0: {
                result.success((Object) this.list);
                return;
            }
            default: {
                result.success((Object) this.list);
                return;
            }

        }
    }
}
