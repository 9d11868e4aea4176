/*
 * Keeps App.state current from activity lifecycle events: only the start and stop callbacks change
 * its counter and flag, and the other five callbacks do nothing.
 */
package com.galviren.yqm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts the started activities: the app is in the background (App.state.isBackground) when none is. */
final class StartedActivityCounter implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityStarted(Activity activity) {
        App.state.started++;
        App.state.isBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        App.state.started--;
        // Using <= 0 rather than == 0 means a count pushed below zero still reads as background;
        // one start then one stop goes 1, then 0, with isBackground true.
        App.state.isBackground = App.state.started <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
