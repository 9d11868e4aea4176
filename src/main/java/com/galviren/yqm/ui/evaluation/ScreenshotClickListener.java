/*
 * Debounced click listener that passes the click on to ShareActivity.onClick, where the clicked
 * view's id decides the action.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ScreenshotClickListener extends DebouncingOnClickListener {
    public final ShareActivity activity;

    public ScreenshotClickListener(final ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void doClick(final View view) {
        this.activity.onClick(view);
    }
}
