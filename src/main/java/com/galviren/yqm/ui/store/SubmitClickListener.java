/*
 * Click listener for the submit view; doClick hands the view to ProgressAddActivity.onClick, which
 * switches on the view id.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SubmitClickListener extends DebouncingOnClickListener {
    public final ProgressAddActivity activity;

    public SubmitClickListener(ProgressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
