/*
 * Receives push SDK callbacks and routes each one by whether the app process is in the foreground.
 * Foreground messages and notifications go to Flutter through YqmPushPlugin.sendForegroundMessage.
 * A background transparent message becomes a local notification whose tap opens
 * YqmPushOpenActivity, with the event serialized as JSON in the yqm_push_event extra. Taps on
 * SDK-posted notifications go through persistAndLaunch. It stores the event in PushInboxStore,
 * tells an attached plugin that pending events changed, and brings the launcher activity forward.
 */
package com.galviren.yqm.pushadapter;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** Handles EMAS push callbacks, forwarding messages to Flutter or to the notification tray. */
public final class YqmPushMessageReceiver extends MessageReceiver {
    /**
     * Only the process whose name exactly equals the package name decides, so processes named with
     * a suffix never match; a null ActivityManager or no matching process gives false.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (packageName.equals(process.processName)) {
                return process.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * The event is written to the inbox before Flutter is signalled and before the launch, so the
     * app can list it as soon as it starts; the launch still happens when no plugin is attached,
     * and messageId may be null.
     */
    public static void persistAndLaunch(
            Context context,
            String source,
            String messageId,
            String title,
            String body,
            JSONObject payload) {
        new PushInboxStore(context).addEvent(source, messageId, title, body, payload);
        Log.i("YqmPush", "[PUSH_CLICK_PERSISTED] source=" + source);
        YqmPushPlugin active = YqmPushPlugin.instance;
        if (active != null) {
            active.notifyFlutter("pendingChanged", null);
        }
        Intent launchIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            // NEW_TASK lets a non-activity context such as this receiver start the activity.
            // CLEAR_TOP with SINGLE_TOP hands the intent to an existing launcher activity instead
            // of stacking a new one.
            launchIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(launchIntent);
            Log.i("YqmPush", "[PUSH_APP_LAUNCHED] source=" + source);
        } else {
            Log.e("YqmPush", "[PUSH_APP_LAUNCH_FAILED] launch intent unavailable");
        }
    }

    @Override
    public final void onMessage(Context context, CPushMessage message) {
        // The body shown or forwarded is the payload's content field when present, otherwise the
        // raw message content.
        JSONObject payload = PushPayloads.parsePayload(message.getContent());
        if (isAppInForeground(context)) {
            Log.i("YqmPush", "[PUSH_MESSAGE_FOREGROUND] transparent message sent to Flutter");
            YqmPushPlugin.sendForegroundMessage(
                    message.getTitle(),
                    payload.optString("content", message.getContent()),
                    toMap(payload));
            return;
        }

        Log.i("YqmPush", "[PUSH_MESSAGE_BACKGROUND] transparent message posted to notification tray");
        String messageId = message.getMessageId();
        String title = message.getTitle();
        String body = payload.optString("content", message.getContent());
        // YqmPushOpenActivity reads back the same source, messageId, title, body and payload keys
        // from this JSON.
        Intent openIntent = new Intent(context, YqmPushOpenActivity.class);
        JSONObject event = new JSONObject();
        try {
            event.put("source", "transparent_message");
            event.put("messageId", messageId == null ? "" : messageId);
            event.put("title", title == null ? "" : title);
            event.put("body", body == null ? "" : body);
            event.put("payload", payload);
        } catch (Exception ignored) { }
        openIntent.putExtra("yqm_push_event", event.toString());
        // A message id gives a stable code, for example "abc" always hashes to 96354. A repeat of
        // the same message then reuses both the PendingIntent and the notification id at notify.
        // Without an id, the current time truncated to int is used.
        int requestCode = messageId == null ? (int) System.currentTimeMillis() : messageId.hashCode();
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code. Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE to be given.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 151124 is the first channel registered by YqmPushPlugin.createChannels; an empty or null
        // title falls back to the app's label.
        NotificationCompat.Builder notification =
                new NotificationCompat.Builder(context, "151124")
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setContentTitle(
                                title == null || title.isEmpty()
                                        ? context.getApplicationInfo().loadLabel(
                                                context.getPackageManager())
                                        : title)
                        .setContentText(body)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setContentIntent(pendingIntent);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(requestCode, notification.build());
            Log.i("YqmPush", "[PUSH_NOTIFICATION_POSTED] channel=151124");
        } else {
            Log.e("YqmPush", "[PUSH_NOTIFICATION_FAILED] NotificationManager unavailable");
        }
    }

    /**
     * In the background nothing is done here, because the SDK has already posted its own
     * notification.
     */
    @Override
    public final void onNotification(
            Context context, String title, String summary, Map<String, String> extras) {
        if (isAppInForeground(context)) {
            JSONObject payload = PushPayloads.pickPayload(
                    summary, extras == null ? null : extras.get("payload"));
            Log.i("YqmPush", "[PUSH_NOTIFICATION_FOREGROUND] notification sent to Flutter");
            YqmPushPlugin.sendForegroundMessage(title, summary, toMap(payload));
        } else {
            Log.i("YqmPush", "[PUSH_NOTIFICATION_BACKGROUND] EMAS notification remains in tray");
        }
    }

    @Override
    public final void onNotificationOpened(Context context, String title, String summary, String extras) {
        Log.i("YqmPush", "[PUSH_NOTIFICATION_OPENED] source=emas_notification");
        persistAndLaunch(
                context,
                "emas_notification",
                null,
                title,
                summary,
                PushPayloads.pickPayload(summary, extras));
    }

    @Override
    public final void onNotificationRemoved(Context context, String messageId) { }

    /**
     * Forwarded to Flutter without a foreground check; openType, openActivity and openUrl are not
     * used.
     */
    @Override
    public final void onNotificationReceivedInApp(
            Context context,
            String title,
            String summary,
            Map<String, String> extras,
            int openType,
            String openActivity,
            String openUrl) {
        JSONObject payload = PushPayloads.pickPayload(
                summary, extras == null ? null : extras.get("payload"));
        Log.i("YqmPush", "[PUSH_NOTIFICATION_IN_APP] notification sent to Flutter");
        YqmPushPlugin.sendForegroundMessage(title, summary, toMap(payload));
    }

    /**
     * Handled like onNotificationOpened, but stored under its own source label.
     */
    @Override
    public final void onNotificationClickedWithNoAction(
            Context context, String title, String summary, String extras) {
        Log.i("YqmPush", "[PUSH_NOTIFICATION_OPENED] source=emas_no_action");
        persistAndLaunch(
                context,
                "emas_no_action",
                null,
                title,
                summary,
                PushPayloads.pickPayload(summary, extras));
    }

    /**
     * Copies only top-level keys. Nested JSONObject or JSONArray values are put into the map as
     * they are, not converted.
     */
    public static HashMap toMap(JSONObject object) {
        HashMap map = new HashMap();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, object.opt(key));
        }
        return map;
    }
}
