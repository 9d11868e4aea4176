// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push): binds the vivo push channel to the
// device registered with the push service (PushCloud).
package com.alibaba.sdk.android.push.register;

import android.app.Application;

import com.alibaba.sdk.android.push.PushCloud;

public final class VivoRegister {
    private VivoRegister() {}

    public static void register(Application application) {
        PushCloud.addVendorChannel("vivo", application);
    }
}
