/*
 * Handler callback that resolves one SoftAP provisioning request on LcMethodHandler. It checks its
 * requestId against provisionGeneration under provisionLock, then releases the provisioning
 * network, logs the message and settles the PendingResult from msg.arg1. Every path returns true,
 * marking the message as handled.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the result message of a Lorreno SoftAP provisioning request.
 */
public final class SoftApConfigCallback implements Handler.Callback {
    public final LcMethodHandler handler;

    public final int requestId;

    public final String serial;

    public final LcMethodHandler.PendingResult pending;

    public SoftApConfigCallback(LcMethodHandler handler, int requestId, String serial, LcMethodHandler.PendingResult pending) {
        this.handler = handler;
        this.requestId = requestId;
        this.serial = serial;
        this.pending = pending;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        LcMethodHandler outer = this.handler;
        int requestId = this.requestId;
        String serial = this.serial;
        LcMethodHandler.PendingResult pending = this.pending;

        // Ignore callbacks that belong to a superseded provisioning attempt.
        synchronized (outer.provisionLock) {
            if (requestId != outer.provisionGeneration) {
                return true;
            }
        }

        // Runs only after the generation check passes, so a stale callback never releases the
        // network that a newer attempt is using.
        outer.releaseProvisioningNetwork();
        outer.logDebug("LC SoftAP provision callback what=" + msg.what + " arg1=" + msg.arg1 + " serial=" + serial);
        // arg1 0 means success; any other value, e.g. 12, fails with code "LC_SOFTAP_12".
        if (msg.arg1 == 0) {
            pending.success(null);
        } else {
            pending.error(msg.arg1 == 0 ? "LC_SOFTAP_ERROR" : "LC_SOFTAP_" + msg.arg1, "Lorreno SoftAP provisioning failed");
        }

        return true;
    }
}
