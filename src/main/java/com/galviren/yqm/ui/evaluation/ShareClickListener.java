/*
 * Debounced click listener that forwards to ShareActivity.onClick; the clicked view's id, not this
 * class, decides the action taken.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ShareClickListener extends DebouncingOnClickListener {
    public final ShareActivity activity;

    public ShareClickListener(final ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void doClick(final View view) {
        this.activity.onClick(view);
    }
}
