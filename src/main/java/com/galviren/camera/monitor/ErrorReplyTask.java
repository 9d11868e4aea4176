/*
 * Posted to answer a Flutter method call with an error that carries the exception's message and
 * null details. Kind 0 reports DEVICE_INFO_FAILED; kind 1 and every other kind report
 * STORAGE_QUERY_FAILED.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

public final class ErrorReplyTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final Exception exception;

    public ErrorReplyTask(MethodChannel.Result result, Exception exception, int kind) {
      this.kind = kind;
      this.result = result;
      this.exception = exception;
    }

    @Override
    public final void run() {
      if (kind == 0) {
        result.error(
            "DEVICE_INFO_FAILED",
            exception.getMessage(),
            null
        );
        return;
      }
      if (kind == 1) {
        result.error("STORAGE_QUERY_FAILED", exception.getMessage(), null);
        return;
      }
      result.error("STORAGE_QUERY_FAILED", exception.getMessage(), null);
    }
}
