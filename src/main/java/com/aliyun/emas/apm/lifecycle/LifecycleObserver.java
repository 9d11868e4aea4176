/*
 * Lists the Activity lifecycle steps as pre, main and post callbacks for create, start, resume,
 * pause, stop, save-instance-state and destroy, followed by two app-wide callbacks.
 * ActivityInjector asks AppLifecycleSubject for a step's main and post notifications together
 * after the step, and for the pre notification before it. ActivityInjector requests no
 * save-instance-state notifications.
 */
package com.aliyun.emas.apm.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives what AppLifecycleSubject passes on; every callback does nothing unless overridden.
 */
public interface LifecycleObserver {

    /**
     * ActivityInjector hands null as the Bundle to the subject's create notifications, so
     * implementations should accept a null savedInstanceState.
     */
    default void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {}

    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    default void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {}

    default void onActivityPreStarted(Activity activity) {}

    default void onActivityStarted(Activity activity) {}

    default void onActivityPostStarted(Activity activity) {}

    default void onActivityPreResumed(Activity activity) {}

    default void onActivityResumed(Activity activity) {}

    default void onActivityPostResumed(Activity activity) {}

    default void onActivityPrePaused(Activity activity) {}

    default void onActivityPaused(Activity activity) {}

    default void onActivityPostPaused(Activity activity) {}

    default void onActivityPreStopped(Activity activity) {}

    default void onActivityStopped(Activity activity) {}

    default void onActivityPostStopped(Activity activity) {}

    default void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {}

    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    default void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {}

    default void onActivityPreDestroyed(Activity activity) {}

    default void onActivityDestroyed(Activity activity) {}

    default void onActivityPostDestroyed(Activity activity) {}

    /** The first activity started while none was. */
    default void onForeground(Activity activity) {}

    /** The last started activity stopped. */
    default void onBackground(Activity activity) {}
}
