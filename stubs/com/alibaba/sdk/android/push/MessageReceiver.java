// Stand-in for the EMAS push SDK (com.alibaba.sdk.android.push): the base of the app's receiver. It
// turns the service's broadcasts (PushCloud) into the callbacks the app overrides.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String messageId = intent.getStringExtra("messageId");
        String title = intent.getStringExtra("title");
        if (PushCloud.ACTION_RECEIVE.equals(action) && "message".equals(intent.getStringExtra("type"))) {
            onMessage(context, new CPushMessage(messageId, title, intent.getStringExtra("content")));
        } else if (PushCloud.ACTION_RECEIVE.equals(action)) {
            onNotification(context, title, intent.getStringExtra("summary"), toMap(intent.getStringExtra("extras")));
        } else if (PushCloud.ACTION_OPENED.equals(action)) {
            onNotificationOpened(context, title, intent.getStringExtra("summary"), intent.getStringExtra("extras"));
        } else if (PushCloud.ACTION_REMOVED.equals(action)) {
            onNotificationRemoved(context, messageId);
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json == null ? "{}" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException ignored) {
        }
        return map;
    }

    /** A message: not shown by the service, handed to the app. */
    public abstract void onMessage(Context context, CPushMessage message);

    /** A notification the service has shown. */
    public abstract void onNotification(Context context, String title, String summary, Map<String, String> extras);

    /** The user tapped a notification the service showed; extras are JSON text. */
    public abstract void onNotificationOpened(Context context, String title, String summary, String extras);

    /** The user dismissed a notification the service showed. */
    public abstract void onNotificationRemoved(Context context, String messageId);

    /** A notification the service hands to the app instead of showing it; this service shows them all. */
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extras, int openType, String openActivity, String openUrl) {}

    /** A tapped notification whose push asked for no action; this service opens the app for all. */
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extras) {}
}
