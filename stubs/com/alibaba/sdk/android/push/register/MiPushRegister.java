// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push): binds the xiaomi push channel to the
// device registered with the push service (PushCloud).
package com.alibaba.sdk.android.push.register;

import android.app.Application;

import com.alibaba.sdk.android.push.PushCloud;

public final class MiPushRegister {
    private MiPushRegister() {}

    public static void register(Application application, String appId, String appKey) {
        PushCloud.addVendorChannel("xiaomi", application);
    }
}
