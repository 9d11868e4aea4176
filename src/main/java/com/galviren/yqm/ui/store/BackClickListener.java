/*
 * Click listener for the back icon; doClick hands the view to ProgressAddActivity.onClick, which
 * closes the screen.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BackClickListener extends DebouncingOnClickListener {
    public final ProgressAddActivity activity;

    public BackClickListener(ProgressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
