/*
 * Posted cleanup for TplinkMethodHandler, chosen by kind. Kind 0 destroys the SDK with a result
 * whose reply is ignored. Kind 2 stops smart config and kind 3 ends discovery. Kind 1 and any kind
 * outside 0 to 3 cancel the hotspot connection.
 */
package com.galviren.camera.monitor;

public final class TplinkReleaseTask implements Runnable {
    public final int kind;
    public final TplinkMethodHandler handler;

    public TplinkReleaseTask(TplinkMethodHandler handler, int kind) {
      this.kind = kind;
      this.handler = handler;
    }

    @Override
    public final void run() {
      if (kind == 0) {
        TplinkMethodHandler handler = this.handler;
        handler.destroySdk(new TplinkMethodHandler.IgnoredResult());
        return;
      }
      if (kind == 1) {
        TplinkMethodHandler handler = this.handler;
        handler.cancelHotspotConnection();
        return;
      }
      if (kind == 2) {
        TplinkMethodHandler handler = this.handler;
        handler.stopSmartConfig();
        return;
      }
      if (kind == 3) {
        TplinkMethodHandler handler = this.handler;
        // discoveryToken is bumped under discoveryLock, so a token captured earlier no longer
        // matches, and discoveryRunning changes in the same locked step.
        synchronized(handler.discoveryLock) {
          ++handler.discoveryToken;
          handler.discoveryRunning = false;
        }
        return;
      }
      TplinkMethodHandler handler = this.handler;
      handler.cancelHotspotConnection();
    }
}
