/*
 * Runnable that fails a method-channel result with the throwable's message, picking the error code
 * by kind: 0 reports a record-query failure and any other value an init failure.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

public final class LcErrorReporter implements Runnable {

    public final int kind;

    public final MethodChannel.Result result;

    public final Throwable error;

    public LcErrorReporter(MethodChannel.Result result, Throwable error, int kind) {
        this.kind = kind;
        this.result = result;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Throwable.getMessage may return null, and that null is passed on as the message.
                this.result.error("LC_QUERY_RECORD_FAILED", this.error.getMessage(), null);
                return;
            default:
                this.result.error("LC_INIT_FAILED", this.error.getMessage(), null);
                return;
        }
    }
}
