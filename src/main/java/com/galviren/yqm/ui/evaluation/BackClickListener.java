/*
 * Debounced click listener that forwards the click to ShareActivity.onClick; the view id chooses
 * what happens there.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BackClickListener extends DebouncingOnClickListener {
    public final ShareActivity activity;

    public BackClickListener(final ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void doClick(final View view) {
        this.activity.onClick(view);
    }
}
