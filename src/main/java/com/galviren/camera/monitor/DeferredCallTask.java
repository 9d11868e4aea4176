/*
 * Runnable that finishes one of two deferred method-channel calls, chosen by which constructor
 * built it. Kind 0 may post a playbackSpeed event for a view and then always answers with the
 * flag. Kind 1 turns off token mode in the EZ SDK and starts cloud SDK init, marking a
 * StartupTrace around each step and handing the reply to HikCloudInitCallback. Both kinds share
 * the same fields, so run casts payload and value back according to kind.
 */
package com.galviren.camera.monitor;

import android.app.Application;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.videogo.openapi.EZOpenSDK;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.HashMap;

public final class DeferredCallTask implements Runnable {
    /**
     * 0 selects the playback-speed path; run sends any other value, including the 1 set by the
     * first constructor, to cloud init.
     */
    public final int kind;

    public final MethodChannel.MethodCallHandler handler;

    public final boolean flag;

    /**
     * A MethodCall for kind 0 or a StartupTrace for kind 1; run casts by kind, so a mismatched
     * payload would throw ClassCastException.
     */
    public final Object payload;

    /**
     * The speed Number for kind 0, the app key String for kind 1.
     */
    public final Serializable value;

    public final MethodChannel.Result result;

    public DeferredCallTask(final HikCloudMethodHandler handler, final StartupTrace trace, final boolean debugMode, final String appKey, final MethodChannel.Result result) {
        this.kind = 1;
        this.handler = handler;
        this.payload = trace;
        this.flag = debugMode;
        this.value = appKey;
        this.result = result;
    }

    public DeferredCallTask(OblatixMethodHandler handler, boolean flag, MethodCall arguments, Number doubleValue, MethodChannel.Result result) {
        this.kind = 0;
        this.handler = handler;
        this.flag = flag;
        this.payload = arguments;
        this.value = doubleValue;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                OblatixMethodHandler oblatixHandler = (OblatixMethodHandler) this.handler;
                MethodCall methodCall = (MethodCall) this.payload;
                Number number = (Number) this.value;
                // The flag gates only the event; the result is always sent and carries the flag,
                // so false gives success(false) and no event.
                if (flag) {
                    OblatixEventEmitter oblatixEventEmitter = oblatixHandler.eventEmitter;
                    String viewId = (String) methodCall.argument("viewId");
                    double doubleValue = number.doubleValue();
                    HashMap event = new HashMap();
                    event.put("playbackSpeed", Double.valueOf(doubleValue));
                    oblatixEventEmitter.postEvent(viewId, event);
                }
                result.success(Boolean.valueOf(flag));
                return;
            }
            default: {
                HikCloudMethodHandler cloudHandler = (HikCloudMethodHandler) this.handler;
                StartupTrace trace = (StartupTrace) this.payload;
                String appKey = (String) this.value;
                // Begin and end marks bracket each step, so the trace records both boundaries of
                // token switching and of init dispatch.
                trace.mark("TOKEN_MODE_BEGIN");
                EZOpenSDK.enableSDKWithTKToken(false);
                trace.mark("TOKEN_MODE_END");
                trace.mark("CLOUD_INIT_DISPATCH_BEGIN");
                // This path never calls result itself; result and trace go to the
                // HikCloudInitCallback passed to init, which reports back through them.
                CloudOpenSDK.getInstance().setLogDebugMode(flag).setDataCacheEncrypt(true, "YOUR_DATA_CACHE_KEY")
                        .init((Application) cloudHandler.context.getApplicationContext(), appKey, new HikCloudInitCallback(trace, result));
                trace.mark("CLOUD_INIT_DISPATCH_END");
                return;
            }
        }
    }
}
