/*
 * Handles a tap on a system-posted push notification reported through onSysNoticeOpened. It stores
 * the tap as a vendor_notification event and launches the app through
 * YqmPushMessageReceiver.persistAndLaunch, then finishes. Each lifecycle override only places the
 * superclass call between ActivityInjector pre and post hooks.
 */
package com.galviren.yqm.pushadapter;

import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.aliyun.emas.apm.performance.ActivityInjector;

import java.util.Map;

public class YqmVendorPushActivity extends AndroidPopupActivity {
    @Override
    public final void onSysNoticeOpened(String title, String summary, Map<String, String> extras) {
        // Unlike the SDK receiver callbacks, this path can take a message id from extras. Null
        // extras give a null id, and pickPayload then receives only the summary and null.
        YqmPushMessageReceiver.persistAndLaunch(
                this,
                "vendor_notification",
                extras == null ? null : extras.get("messageId"),
                title,
                summary,
                PushPayloads.pickPayload(summary, extras == null ? null : extras.get("payload")));
        // The activity exists only to hand off the tap, so it closes right after the launch.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInjector.onActivityPreCreated(this);
        super.onCreate(savedInstanceState);
        ActivityInjector.onActivityPostCreated(this);
    }

    @Override
    public void onDestroy() {
        ActivityInjector.onActivityPreDestroyed(this);
        super.onDestroy();
        ActivityInjector.onActivityPostDestroyed(this);
    }

    @Override
    public void onPause() {
        ActivityInjector.onActivityPrePaused(this);
        super.onPause();
        ActivityInjector.onActivityPostPaused(this);
    }

    @Override
    public void onRestart() {
        ActivityInjector.onActivityPreRestarted(this);
        super.onRestart();
        ActivityInjector.onActivityPostRestarted(this);
    }

    @Override
    public void onResume() {
        ActivityInjector.onActivityPreResumed(this);
        super.onResume();
        ActivityInjector.onActivityPostResumed(this);
    }

    @Override
    public void onStart() {
        ActivityInjector.onActivityPreStarted(this);
        super.onStart();
        ActivityInjector.onActivityPostStarted(this);
    }

    @Override
    public void onStop() {
        ActivityInjector.onActivityPreStopped(this);
        super.onStop();
        ActivityInjector.onActivityPostStopped(this);
    }
}
