/*
 * Continues a SoftAP provisioning request once the init-state probe yields its Boolean. It checks
 * under provisionLock that the request is still the current one. It then starts the SDK
 * configuration with a main-looper callback and schedules a follow-up runnable two seconds after
 * the SDK timeout.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.Looper;

import com.lorreno.opensdk.softap.LCOpenSDK_SoftAPConfig;

import java.util.function.Consumer;

// SoftApProvisionCallback is the Consumer of the "isNeedInit" probe; on completion
// it revalidates the generation and starts the LC SoftAP provisioning.
public final class SoftApProvisionCallback implements Consumer {
    public final LcMethodHandler handler;
    public final int generation;
    public final LcMethodHandler.PendingResult pending;
    public final String serial;
    public final SoftApProvisionTask params;

    public SoftApProvisionCallback(LcMethodHandler handler, int generation, LcMethodHandler.PendingResult pending, String serial, SoftApProvisionTask params) {
        this.handler = handler;
        this.generation = generation;
        this.pending = pending;
        this.serial = serial;
        this.params = params;
    }

    @Override
    public final void accept(Object value) {
        Boolean isNeedInit = (Boolean) value;
        // Stale results are dropped: a newer generation, a different pending result or an already
        // completed pending result each end the call here.
        synchronized (this.handler.provisionLock) {
            if (this.generation != this.handler.provisionGeneration
                    || this.handler.softApResult != this.pending
                    || this.pending.isCompleted()) {
                return;
            }
        }
        this.handler.logDebug("LC init-state discovery resolved serial=" + this.serial + " isNeedInit=" + isNeedInit);
        boolean needInit = isNeedInit;
        SoftApProvisionTask p = this.params;
        LcMethodHandler owner = p.owner;
        // A second check uses the task's own owner, generation and pending result; unlike the
        // first, it does not test isCompleted.
        synchronized (owner.provisionLock) {
            if (p.generation != owner.provisionGeneration || owner.softApResult != p.pending) {
                return;
            }
        }
        // Seconds become milliseconds, for example 60 gives 60000.
        int timeoutMs = p.timeoutSeconds * 1000;
        owner.logDebug("LC SoftAP provision start serial=" + p.deviceSerial
                + " productId=" + p.productId
                + " deviceIp=" + p.deviceIp
                + " targetSsid=" + p.targetSsid
                + " encryption=" + p.encryption
                + " isNeedInit=" + needInit
                + " credentialLength=" + p.credential.length()
                + " timeoutMs=" + timeoutMs);
        // Progress from the SDK arrives on the main looper through SoftApConfigCallback, which
        // gets the same generation and pending result.
        LCOpenSDK_SoftAPConfig.startSoftAPConfig(
                p.targetSsid, p.password, p.encryption, p.deviceIp, p.credential, needInit,
                new Handler(Looper.getMainLooper(), new SoftApConfigCallback(owner, p.generation, p.deviceSerial, p.pending)),
                timeoutMs, p.deviceSerial, p.productId);
        owner.logDebug("LC SoftAP provision SDK invocation returned serial=".concat(p.deviceSerial));
        // fires two seconds after the SDK timeout
        LcMethodHandler.mainHandler.postDelayed(
                new TaskRunnable(owner, p.generation, p.pending, p.deviceSerial, p.deviceIp, 0),
                p.timeoutSeconds * 1000L + 2000L);
    }
}
