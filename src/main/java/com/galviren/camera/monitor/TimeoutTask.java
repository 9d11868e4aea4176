/*
 * Delayed timeout shared by two handlers. Kind 0 is for TplinkMethodHandler and stops smart config
 * only if the request id is still current. Any other kind is for HikCloudMethodHandler and fails
 * the device search with a timeout code.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

public final class TimeoutTask implements Runnable {
   public final int kind;
   public final MethodChannel.MethodCallHandler handler;
   public final int requestId;

   public TimeoutTask(MethodChannel.MethodCallHandler handler, int requestId, int kind) {
      this.kind = kind;
      this.handler = handler;
      this.requestId = requestId;
   }

   @Override
   public final void run() {
      // Pairing a kind with the wrong handler type throws ClassCastException.
      switch (this.kind) {
         case 0:
            TplinkMethodHandler tp = (TplinkMethodHandler)this.handler;
            // Only stop if no newer request has started since scheduling.
            if (this.requestId == tp.sdkRequestGeneration) {
               tp.stopSmartConfig();
            }
            break;
         default:
            HikCloudMethodHandler hk = (HikCloudMethodHandler)this.handler;
            // The request id is passed along, so failSearch knows which search timed out.
            hk.failSearch(this.requestId, "HIK_SADP_TIMEOUT", "未发现局域网设备");
      }
   }
}
