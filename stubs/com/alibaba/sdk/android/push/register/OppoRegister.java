// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push): binds the oppo push channel to the
// device registered with the push service (PushCloud).
package com.alibaba.sdk.android.push.register;

import android.app.Application;

import com.alibaba.sdk.android.push.PushCloud;

public final class OppoRegister {
    private OppoRegister() {}

    public static void register(Application application, String appKey, String appSecret) {
        PushCloud.addVendorChannel("oppo", application);
    }
}
