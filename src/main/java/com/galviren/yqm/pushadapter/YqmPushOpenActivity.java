/*
 * Trampoline activity for taps on locally posted notifications. It parses the JSON event from the
 * yqm_push_event extra, adds it to PushInboxStore and signals an attached plugin. It then
 * relaunches the app's launcher activity with the same event and finishes at once. Every lifecycle
 * override places the superclass call between ActivityInjector pre and post hooks.
 */
package com.galviren.yqm.pushadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.aliyun.emas.apm.performance.ActivityInjector;

import org.json.JSONObject;

/** Handles taps on locally posted push notifications and relaunches the app. */
public final class YqmPushOpenActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityInjector.onActivityPreCreated(this);
        super.onCreate(savedInstanceState);
        JSONObject event = PushPayloads.parsePayload(
                getIntent() == null ? null : getIntent().getStringExtra("yqm_push_event"));
        // A nested payload object is used when present; otherwise the whole event serves as
        // payload, for example {"source":"x"} becomes its own payload.
        JSONObject payload = event.optJSONObject("payload") == null
                ? event : event.optJSONObject("payload");
        // A missing source is stored as notification_click; missing messageId, title or body
        // become empty strings through optString.
        new PushInboxStore(this).addEvent(
                event.optString("source", "notification_click"),
                event.optString("messageId"),
                event.optString("title"),
                event.optString("body"),
                payload);
        Log.i("YqmPush", "[PUSH_CLICK_PERSISTED] source=local_notification");
        YqmPushPlugin active = YqmPushPlugin.instance;
        if (active != null) {
            active.notifyFlutter("pendingChanged", null);
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // NEW_TASK is not added because an activity context starts this launch.
            launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The plugin takes the event from the launch intent (consumeLaunchIntent); the inbox
            // keeps one entry for it.
            launch.putExtra("yqm_push_event", event.toString());
            startActivity(launch);
            Log.i("YqmPush", "[PUSH_APP_LAUNCHED] source=local_notification");
        } else {
            Log.e("YqmPush", "[PUSH_APP_LAUNCH_FAILED] launch intent unavailable");
        }
        // Finishing inside onCreate means the trampoline never shows UI; the post-create hook
        // still runs afterwards.
        finish();
        ActivityInjector.onActivityPostCreated(this);
    }

    @Override
    public final void onDestroy() {
        ActivityInjector.onActivityPreDestroyed(this);
        super.onDestroy();
        ActivityInjector.onActivityPostDestroyed(this);
    }

    @Override
    public final void onPause() {
        ActivityInjector.onActivityPrePaused(this);
        super.onPause();
        ActivityInjector.onActivityPostPaused(this);
    }

    @Override
    public final void onRestart() {
        ActivityInjector.onActivityPreRestarted(this);
        super.onRestart();
        ActivityInjector.onActivityPostRestarted(this);
    }

    @Override
    public final void onResume() {
        ActivityInjector.onActivityPreResumed(this);
        super.onResume();
        ActivityInjector.onActivityPostResumed(this);
    }

    @Override
    public final void onStart() {
        ActivityInjector.onActivityPreStarted(this);
        super.onStart();
        ActivityInjector.onActivityPostStarted(this);
    }

    @Override
    public final void onStop() {
        ActivityInjector.onActivityPreStopped(this);
        super.onStop();
        ActivityInjector.onActivityPostStopped(this);
    }
}
