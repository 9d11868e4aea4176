/*
 * Click listener for the cancel icon; doClick hands the view to ProgressAddActivity.onClick, which
 * closes the screen.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener extends DebouncingOnClickListener {
    public final ProgressAddActivity activity;

    public CancelClickListener(ProgressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
