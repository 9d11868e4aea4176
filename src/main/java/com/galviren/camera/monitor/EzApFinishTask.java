/*
 * Completes a hotspot provisioning request on the main thread, at most once, and only for the
 * request that is still current.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

public final class EzApFinishTask implements Runnable {
  public final OblatixMethodHandler handler;
  public final int requestId;
  public final MethodChannel.Result result;
  public final boolean success;
  public final String errorCode;
  public final String errorMessage;

  public EzApFinishTask(
      OblatixMethodHandler handler,
      int requestId,
      MethodChannel.Result result,
      boolean success,
      String errorCode,
      String errorMessage) {
    this.handler = handler;
    this.requestId = requestId;
    this.result = result;
    this.success = success;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public void run() {
    OblatixMethodHandler handler = this.handler;
    int requestId = this.requestId;
    MethodChannel.Result result = this.result;
    boolean success = this.success;
    String errorCode = this.errorCode;
    String errorMessage = this.errorMessage;
    // A mismatched id means a newer request has started or this one has already finished, so the
    // result is left untouched.
    if (requestId != handler.provisionRequestId) {
      return;
    }
    // Bumping the id makes any later finish carrying the same id a no-op.
    handler.provisionRequestId++;
    // The pending result is cleared only if it is this one, so a different pending result stays in
    // place.
    if (handler.pendingProvisionResult == result) {
      handler.pendingProvisionResult = null;
    }
    if (success) {
      result.success(Boolean.TRUE);
    } else {
      // A null code, or a null or empty message, falls back to fixed defaults.
      String code = errorCode != null ? errorCode : "EZ_AP_FAILED";
      String message = (errorMessage != null && !errorMessage.isEmpty()) ? errorMessage : "热点配网失败";
      result.error(code, message, null);
    }
  }
}
