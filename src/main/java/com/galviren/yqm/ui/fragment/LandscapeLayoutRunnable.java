/*
 * Posted by the Hik live screen when it turns to landscape: once the layout has passed, the
 * landscape play bar shows (with the day's ruler and cards in playback).
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class LandscapeLayoutRunnable implements Runnable {
    public final HKPatrolFragment fragment;

    public LandscapeLayoutRunnable(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.play_control_landscape.setVisibility(View.VISIBLE);
        fragment.csl_bottom_tools_ls.setVisibility(fragment.playbackMode ? View.VISIBLE : View.GONE);
    }
}
