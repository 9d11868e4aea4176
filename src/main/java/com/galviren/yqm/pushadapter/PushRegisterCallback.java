/*
 * Turns the push SDK's registration result into plugin-wide registration completion or failure.
 * Each callback first records a stage on the startup trace. Success completes every waiting
 * initializer, and so does the failure code PUSH_20110; any other failure fails them with the
 * SDK's code and message.
 */
package com.galviren.yqm.pushadapter;

import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

class PushRegisterCallback implements CommonCallback {
    public final StartupTrace trace;
    public final CloudPushService service;

    public PushRegisterCallback(StartupTrace trace, CloudPushService service) {
        this.trace = trace;
        this.service = service;
    }

    @Override
    public final void onFailed(String code, String message) {
        trace.logStage("REGISTER_CALLBACK_FAILURE");
        // PUSH_20110 is reported to waiters as a completed registration with source
        // already_registered, not as an error.
        if ("PUSH_20110".equals(code)) {
            Log.w("YqmPush", "[PUSH_REGISTER_ALREADY] PUSH_20110 treated as success");
            YqmPushPlugin.completeRegistration(service, "already_registered");
        } else {
            YqmPushPlugin.failRegistration(code, message);
        }
    }

    @Override
    public final void onSuccess(String response) {
        trace.logStage("REGISTER_CALLBACK_SUCCESS");
        Log.i("YqmPush", "[PUSH_REGISTER_SUCCESS] EMAS callback succeeded");
        YqmPushPlugin.completeRegistration(service, "sdk_success");
    }
}
