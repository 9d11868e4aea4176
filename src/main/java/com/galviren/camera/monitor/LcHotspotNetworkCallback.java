/*
 * Network request callback for joining a device hotspot during provisioning. It shares
 * provisionLock, provisionGeneration and provisioningNetwork with the handler. sessionId is
 * compared with provisionGeneration so that callbacks from an older request are dropped.
 * onAvailable records the network, binds the process to it and answers the pending result with
 * whether the bind worked. onUnavailable releases the network and answers false.
 */
package com.galviren.camera.monitor;

import android.net.ConnectivityManager;
import android.net.Network;

class LcHotspotNetworkCallback extends ConnectivityManager.NetworkCallback {
   public final LcMethodHandler handler;
   public final int sessionId;
   public final ConnectivityManager connectivityManager;
   public final String ssid;
   public final LcMethodHandler.PendingResult pendingResult;

   public LcHotspotNetworkCallback(final LcMethodHandler handler, int sessionId, ConnectivityManager connectivityManager, String ssid, LcMethodHandler.PendingResult pendingResult) {
      this.handler = handler;
      this.sessionId = sessionId;
      this.connectivityManager = connectivityManager;
      this.ssid = ssid;
      this.pendingResult = pendingResult;
   }

   @Override
   public final void onAvailable(Network network) {
      // The lock covers only the check and the write, so binding and logging run without holding
      // it.
      synchronized(this.handler.provisionLock) {
         // Ignore callbacks from a superseded hotspot request.
         if (this.sessionId != this.handler.provisionGeneration) {
            return;
         }

         this.handler.provisioningNetwork = network;
      }

      boolean bound = this.connectivityManager.bindProcessToNetwork(network);
      this.handler.logDebug("LC hotspot onAvailable ssid=" + this.ssid + " network=" + network + " bound=" + bound);
      // A failed bind releases the recorded network before false is reported.
      if (!bound) {
         this.handler.releaseProvisioningNetwork();
      }

      this.pendingResult.success(bound);
   }

   @Override
   public final void onLost(Network network) {
      boolean active;
      synchronized(this.handler.provisionLock) {
         // onLost skips the session check and instead tests whether the lost network is the one
         // recorded, so losing some other network leaves provisioning untouched.
         active = network.equals(this.handler.provisioningNetwork);
      }

      LcMethodHandler.logError("LC hotspot onLost ssid=" + this.ssid + " active=" + active);
      if (active) {
         this.handler.releaseProvisioningNetwork();
      }

   }

   @Override
   public final void onUnavailable() {
      synchronized(this.handler.provisionLock) {
         if (this.sessionId != this.handler.provisionGeneration) {
            return;
         }
      }

      LcMethodHandler.logError("LC hotspot onUnavailable ssid=" + this.ssid);
      this.handler.releaseProvisioningNetwork();
      // Unavailable answers false after releasing, just as a failed bind does.
      this.pendingResult.success(Boolean.FALSE);
   }
}
