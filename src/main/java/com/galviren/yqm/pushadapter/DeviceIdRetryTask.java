package com.galviren.yqm.pushadapter;

import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * One device-id read after registration, scheduled by YqmPushPlugin.scheduleDeviceIdRetry: a usable
 * id goes to Flutter as deviceIdChanged, otherwise the next attempt is scheduled.
 */
public final class DeviceIdRetryTask implements Runnable {

    public final YqmPushPlugin plugin;
    public final CloudPushService service;
    public final String source;
    public final int attempt;

    public DeviceIdRetryTask(YqmPushPlugin plugin, CloudPushService service, String source, int attempt) {
        this.plugin = plugin;
        this.service = service;
        this.source = source;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        String deviceId;
        // A RuntimeException from the service is treated as no id yet, so the retry path below
        // still runs.
        try {
            deviceId = service.getDeviceId();
        } catch (RuntimeException e) {
            deviceId = null;
            // Only the exception's type name is logged.
            Log.w("YqmPush", "[PUSH_DEVICE_ID_FAILED] " + e.getClass().getSimpleName());
        }
        // The id itself is never logged, only whether it is usable and its trimmed length.
        Log.i("YqmPush", "[PUSH_DEVICE_ID_RETRY] source=" + source + " attempt=" + attempt + " "
                + (YqmPushPlugin.isConcreteValue(deviceId)
                        ? "available=true length=" + deviceId.trim().length() : "available=false"));
        // A usable id is sent to Flutter and ends the chain. Otherwise, another attempt is
        // scheduled; scheduleDeviceIdRetry stops after the tenth.
        if (YqmPushPlugin.isConcreteValue(deviceId)) {
            plugin.notifyFlutter("deviceIdChanged", deviceId);
        } else {
            plugin.scheduleDeviceIdRetry(service, source, attempt + 1);
        }
    }
}
