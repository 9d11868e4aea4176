/*
 * Activity for vendor push message clicks that adds APM reporting around the lifecycle it inherits
 * from YqmVendorPushActivity. Each of the seven overridden callbacks calls ActivityInjector's
 * matching pre hook, then the superclass method, then the post hook. The hooks therefore bracket
 * the parent's own work.
 */
package com.galviren.yqm.debug.push;

import android.os.Bundle;

import com.aliyun.emas.apm.performance.ActivityInjector;
import com.galviren.yqm.pushadapter.YqmVendorPushActivity;

/**
 * 厂商通道消息点击承载 Activity，各生命周期回调前后同步上报 APM（{@code ActivityInjector}）。
 */
public final class MfrMessageActivity extends YqmVendorPushActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        ActivityInjector.onActivityPreCreated(this);
        // Android requires the super call in each lifecycle override and throws
        // SuperNotCalledException without it. It must stay between the pre and post hooks so they
        // measure the parent's work.
        super.onCreate(bundle);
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
