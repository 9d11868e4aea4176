// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push): binds the honor push channel to the
// device registered with the push service (PushCloud).
package com.alibaba.sdk.android.push;

import android.app.Application;

public final class HonorRegister {
    private HonorRegister() {}

    public static void register(Application application) {
        PushCloud.addVendorChannel("honor", application);
    }
}
