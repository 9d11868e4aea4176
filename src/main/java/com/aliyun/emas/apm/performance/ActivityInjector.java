/*
 * Static hooks, one before and one after each Activity lifecycle step. Each fetches the shared
 * AppLifecycleSubject, marks it attached, and asks it to notify. Pre hooks send only the pre
 * notification, while post hooks send the main and post notifications back to back. Foreground and
 * background are decided from the subject's active-activity count around start and stop.
 */
package com.aliyun.emas.apm.performance;

import android.app.Activity;

import com.aliyun.emas.apm.lifecycle.AppLifecycleSubject;

/**
 * Called before and after each lifecycle step of the app's activities; passes the steps on to
 * AppLifecycleSubject. The first start of an activity while none is started brings the app to the
 * foreground, the stop of the last one sends it to the background.
 */
public final class ActivityInjector {

    private ActivityInjector() {}

    /**
     * Every hook goes through here, so markLifecycleAttached runs on each call, not only the
     * first.
     */
    private static AppLifecycleSubject subject() {
        AppLifecycleSubject subject = AppLifecycleSubject.getInstance();
        subject.markLifecycleAttached();
        return subject;
    }

    public static void onActivityPreCreated(Activity activity) {
        // These hooks receive no Bundle, so every create notification sent from here carries null.
        subject().notifyActivityPreCreated(activity, null);
    }

    public static void onActivityPostCreated(Activity activity) {
        AppLifecycleSubject subject = subject();
        subject.notifyActivityCreated(activity, null);
        subject.notifyActivityPostCreated(activity, null);
    }

    public static void onActivityPreStarted(Activity activity) {
        subject().notifyActivityPreStarted(activity);
    }

    public static void onActivityPostStarted(Activity activity) {
        AppLifecycleSubject subject = subject();
        // The count is read before notifyActivityStarted. With count 0, wasBackground is true, so
        // the start is notified and then onForeground. With count 1 there is no foreground event.
        boolean wasBackground = subject.getActiveActivityCount() <= 0;
        subject.notifyActivityStarted(activity);
        subject.notifyActivityPostStarted(activity);
        if (wasBackground) {
            subject.notifyForeground(activity);
        }
    }

    public static void onActivityPreResumed(Activity activity) {
        subject().notifyActivityPreResumed(activity);
    }

    public static void onActivityPostResumed(Activity activity) {
        AppLifecycleSubject subject = subject();
        subject.notifyActivityResumed(activity);
        subject.notifyActivityPostResumed(activity);
    }

    public static void onActivityPrePaused(Activity activity) {
        subject().notifyActivityPrePaused(activity);
    }

    public static void onActivityPostPaused(Activity activity) {
        AppLifecycleSubject subject = subject();
        subject.notifyActivityPaused(activity);
        subject.notifyActivityPostPaused(activity);
    }

    public static void onActivityPreStopped(Activity activity) {
        subject().notifyActivityPreStopped(activity);
    }

    public static void onActivityPostStopped(Activity activity) {
        AppLifecycleSubject subject = subject();
        subject.notifyActivityStopped(activity);
        subject.notifyActivityPostStopped(activity);
        // The count is read after notifyActivityStopped, the reverse of the start hook, so the
        // check sees the count the subject holds once this stop is handled; <= 0 also fires below
        // zero.
        if (subject.getActiveActivityCount() <= 0) {
            subject.notifyBackground(activity);
        }
    }

    /** A restart is followed by a start, which is what the observers see. */
    public static void onActivityPreRestarted(Activity activity) {}

    public static void onActivityPostRestarted(Activity activity) {}

    public static void onActivityPreDestroyed(Activity activity) {
        subject().notifyActivityPreDestroyed(activity);
    }

    public static void onActivityPostDestroyed(Activity activity) {
        AppLifecycleSubject subject = subject();
        subject.notifyActivityDestroyed(activity);
        subject.notifyActivityPostDestroyed(activity);
    }
}
