/*
 * Hands a prepared HashMap to a Flutter MethodChannel.Result when run, so a reply built elsewhere
 * can be posted to another thread and sent from there. Every mode, including values outside 0 to
 * 17, takes the same path and calls success once with the payload, so mode has no effect on the
 * outcome.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public final class ProbeSuccessReply implements Runnable {
    public final int mode;
    /**
     * Stored without copying, so changes made to the map before run show up in the reply.
     */
    public final HashMap payload;
    public final MethodChannel.Result result;

    /**
     * Each run calls result.success once, and a Flutter Result accepts a single reply, so an
     * instance should run only once.
     */
    public ProbeSuccessReply(MethodChannel.Result result, HashMap payload, int mode) {
        this.mode = mode;
        this.result = result;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // All branches are alike: mode 0, mode 17 and an unlisted value such as 42 all reach the
        // same success call with the same payload.
        switch (this.mode) {
            case 0:
                this.result.success(this.payload);
                return;
            case 1:
                this.result.success(this.payload);
                return;
            case 2:
                this.result.success(this.payload);
                return;
            case 3:
                this.result.success(this.payload);
                return;
            case 4:
                this.result.success(this.payload);
                return;
            case 5:
                this.result.success(this.payload);
                return;
            case 6:
                this.result.success(this.payload);
                return;
            case 7:
                this.result.success(this.payload);
                return;
            case 8:
                this.result.success(this.payload);
                return;
            case 9:
                this.result.success(this.payload);
                return;
            case 10:
                this.result.success(this.payload);
                return;
            case 11:
                this.result.success(this.payload);
                return;
            case 12:
                this.result.success(this.payload);
                return;
            case 13:
                this.result.success(this.payload);
                return;
            case 14:
                this.result.success(this.payload);
                return;
            case 15:
                this.result.success(this.payload);
                return;
            case 16:
                this.result.success(this.payload);
                return;
            case 17:
                this.result.success(this.payload);
                return;
            default:
                this.result.success(this.payload);
                return;
        }
    }
}
