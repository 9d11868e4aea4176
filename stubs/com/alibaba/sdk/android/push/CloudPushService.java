// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push): the device's push service, as the app
// calls it. PushCloud is the one implementation.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    /** The id the service gave this device when it registered; null before that. */
    String getDeviceId();

    /** Registers this device with the service; the answer comes later, on the main thread. */
    void register(Context context, CommonCallback callback);
}
