package com.galviren.yqm.tools;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen that was asked for before the main screen was up (App.state.pendingLaunch), from
 * the main screen once it resumes.
 */
public final class AppLauncher {
    public static final AppLauncher instance = new AppLauncher();

    private AppLauncher() {
    }

    public void launchApp(Activity activity, Intent pending) {
        activity.startActivity(pending);
    }
}
