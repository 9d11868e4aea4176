/*
 * Wraps ActivityInjector lifecycle hooks around YqmVendorPushActivity: each overridden callback
 * reports a pre event, runs the parent's implementation, then reports a post event. Nothing else
 * is added, so any message handling comes from the parent, and the subclass only brackets create,
 * start, resume, pause, stop, restart and destroy for the injector.
 */
package com.galviren.yqm.push;

import android.os.Bundle;

import com.aliyun.emas.apm.performance.ActivityInjector;
import com.galviren.yqm.pushadapter.YqmVendorPushActivity;

public final class MfrMessageActivity extends YqmVendorPushActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The pre hook runs before super.onCreate so the pair brackets all of the parent's work,
        // including restoring savedInstanceState; every callback below keeps this same pre, super,
        // post order.
        ActivityInjector.onActivityPreCreated(this);
        super.onCreate(savedInstanceState);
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
