/*
 * Initializes the cloud SDK in two steps, chosen by kind. Kind 0 calls SMBCloudSDKContext.init
 * with the app context. If init throws, it posts MonitorDeferredTask kind 1 with the request
 * generation; otherwise it posts a kind 1 copy of itself to the main handler. Kind 1 runs
 * loginAndSetup with a synthetic initSdk MethodCall only while the generation still equals
 * loginGeneration, and completes the login with -1 if setup throws.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;

public final class TplinkInitTask implements Runnable {
    public final int kind;
    public final TplinkMethodHandler handler;
    /**
     * Login generation of the request that scheduled this task.
     */
    public final long requestId;
    public final HashMap arguments;
    /**
     * Passed on as the session key to loginAndSetup.
     */
    public final String callbackId;

    public TplinkInitTask(TplinkMethodHandler handler, long requestId, HashMap arguments, String callbackId, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.requestId = requestId;
        this.arguments = arguments;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                tplinkSdkInit(this.requestId, this.arguments, this.callbackId);
                return;
            default:
                runInitSdk(this.requestId, this.arguments, this.callbackId);
                return;
        }
    }

    private void tplinkSdkInit(long generation, HashMap arguments, String sessionKey) {
        Handler mainHandler = handler.mainHandler;
        try {
            SMBCloudSDKContext.INSTANCE.init(handler.appContext);
        } catch (Exception | LinkageError unused) {
            mainHandler.post(new MonitorDeferredTask(1, handler, generation));
            return;
        }
        mainHandler.post(new TplinkInitTask(handler, generation, arguments, sessionKey, 1));
    }

    // Continues initialization on the main thread unless a newer request replaced it.
    private void runInitSdk(long generation, HashMap arguments, String sessionKey) {
        if (generation == handler.loginGeneration) {
            try {
                handler.loginAndSetup(new MethodCall("initSdk", arguments), sessionKey, generation);
            } catch (Exception | LinkageError e) {
                // A thrown setup failure completes the login with code -1 for the same generation.
                handler.completeLogin(-1, generation, "TP-Link SDK initialization failed");
            }
        }
    }
}
