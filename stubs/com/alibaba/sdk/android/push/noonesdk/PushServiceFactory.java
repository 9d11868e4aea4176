// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push): sets the push service up for the app
// and hands it out. The service itself is PushCloud.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.PushCloud;

public final class PushServiceFactory {
    private PushServiceFactory() {}

    /** Connects the app to the push service; the key and secret name the app at the service. */
    public static void init(PushInitConfig config) {
        if (config == null || config.application == null) {
            throw new IllegalArgumentException("PushInitConfig needs the application");
        }
        if (config.appKey == null || config.appKey.trim().isEmpty()
                || config.appSecret == null || config.appSecret.trim().isEmpty()) {
            throw new IllegalArgumentException("PushInitConfig needs the app key and secret");
        }
        PushCloud.connect(config.application, config.appKey.trim());
    }

    public static CloudPushService getCloudPushService() {
        PushCloud service = PushCloud.current();
        if (service == null) {
            throw new IllegalStateException("PushServiceFactory.init has not been called");
        }
        return service;
    }
}
