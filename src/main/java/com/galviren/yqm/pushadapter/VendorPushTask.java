/*
 * Registers one vendor push channel for the Application using the stored key and secret, picking
 * Xiaomi, OPPO or Meizu by the mode MainThreadDispatcher chose.
 */
package com.galviren.yqm.pushadapter;

import android.app.Application;

import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;

/** Registers the Xiaomi, OPPO or Meizu push channel, selected by mode. */
public final class VendorPushTask implements Runnable {

    public final Application application;

    public final String appKey;

    public final String appSecret;

    public final int mode;

    public VendorPushTask(Application application, String appKey, String appSecret, int mode) {
        this.mode = mode;
        this.application = application;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
            String key = appKey;
            // An optional "id=" prefix on the Xiaomi key is dropped, so "id=12345" becomes
            // "12345"; keys without the prefix pass unchanged.
            if (key.startsWith("id=")) {
                key = key.substring("id=".length());
            }
            MiPushRegister.register(
                application, key, appSecret);
                break;
            }
            // OPPO receives its key exactly as read, with no prefix handling.
            case 1:
            OppoRegister.register(
                application, appKey, appSecret);
                break;
            // Any mode other than 0 or 1 registers Meizu, after the same "id=" prefix stripping as
            // Xiaomi.
            default: {
            String key = appKey;
            if (key.startsWith("id=")) {
                key = key.substring("id=".length());
            }
            MeizuRegister.register(
                application, key, appSecret);
                break;
            }
        }
    }
}
