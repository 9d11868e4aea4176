// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push): binds the huawei push channel to the
// device registered with the push service (PushCloud).
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

import com.alibaba.sdk.android.push.PushCloud;

public final class HuaWeiRegister {
    private HuaWeiRegister() {}

    public static void register(Application application) {
        PushCloud.addVendorChannel("huawei", application);
    }
}
