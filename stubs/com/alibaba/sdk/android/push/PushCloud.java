// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push) and the push cloud behind it. It
// registers this device (giving it an id) and delivers what an app server sends to the device the way
// the service does: a message reaches the app's MessageReceiver as a broadcast; a notification is shown
// in the tray and reaches the receiver too, and tapping it (or dismissing it) tells the receiver so.
// The start and the tests play the app server through sendMessage and sendNotification.
package com.alibaba.sdk.android.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class PushCloud implements CloudPushService {
    static final String TAG = "PushCloud";
    /** The broadcast that carries a message or a notification to the app's receiver. */
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    /** The broadcast sent when the user taps a notification the service showed. */
    public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    /** The broadcast sent when the user dismisses a notification the service showed. */
    public static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
    /** The code the service answers a second registration of the same device with. */
    static final String ALREADY_REGISTERED = "PUSH_20110";

    private static PushCloud current;

    private final Application application;
    private final String appKey;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private volatile String deviceId;

    private PushCloud(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }

    /** The service of this app; a new application (process) or app key starts unregistered. */
    public static synchronized void connect(Application application, String appKey) {
        if (current == null || current.application != application || !current.appKey.equals(appKey)) {
            current = new PushCloud(application, appKey);
        }
    }

    /** The app's process ends: the next one sets the service up again (each test is a new process). */
    public static synchronized void disconnect() {
        current = null;
    }

    public static synchronized PushCloud current() {
        return current;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void register(Context context, final CommonCallback callback) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        Handler main = new Handler(Looper.getMainLooper());
        if (network == null || !network.isConnected()) {
            main.post(() -> callback.onFailed("network_unavailable", "The push service cannot be reached"));
            return;
        }
        synchronized (this) {
            if (deviceId != null) {
                main.post(() -> callback.onFailed(ALREADY_REGISTERED, "This device is already registered"));
                return;
            }
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        Log.i(TAG, "device registered for app key " + appKey);
        final String id = deviceId;
        main.post(() -> callback.onSuccess(id));
    }

    /** A vendor channel (Xiaomi, Huawei, ...) is bound to this device. */
    public static void addVendorChannel(String vendor, Application application) {
        PushCloud service = current();
        if (service == null || service.application != application) {
            throw new IllegalStateException("the push service is not set up for this app");
        }
        Log.i(TAG, "vendor channel " + vendor + " registered for device " + service.deviceId);
    }

    /** The app server sends the device a message; false when no device is registered. */
    public boolean sendMessage(String messageId, String title, String content) {
        if (deviceId == null) {
            return false;
        }
        Intent intent = delivery(ACTION_RECEIVE, messageId).putExtra("type", "message")
                .putExtra("title", title).putExtra("content", content);
        application.sendBroadcast(intent);
        return true;
    }

    /**
     * The app server sends the device a notification on a channel of the app: the service shows it
     * and tells the receiver. Its extras reach the receiver as a map, and as JSON text when opened.
     */
    public boolean sendNotification(String channelId, String title, String summary, Map<String, String> extras) {
        if (deviceId == null) {
            return false;
        }
        int id = nextId.getAndIncrement();
        String messageId = "n-" + id;
        String extrasJson = new JSONObject(extras == null ? new java.util.HashMap<String, String>() : extras).toString();
        Intent opened = delivery(ACTION_OPENED, messageId)
                .putExtra("title", title).putExtra("summary", summary).putExtra("extras", extrasJson);
        Intent removed = delivery(ACTION_REMOVED, messageId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Notification notification = new Notification.Builder(application, channelId)
                .setSmallIcon(application.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(application, 2 * id, opened, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(application, 2 * id + 1, removed, flags))
                .build();
        ((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        application.sendBroadcast(delivery(ACTION_RECEIVE, messageId).putExtra("type", "notification")
                .putExtra("title", title).putExtra("summary", summary).putExtra("extras", extrasJson));
        return true;
    }

    private Intent delivery(String action, String messageId) {
        return new Intent(action).setPackage(application.getPackageName())
                .putExtra("messageId", messageId != null ? messageId : "m-" + nextId.getAndIncrement());
    }
}
