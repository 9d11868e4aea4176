/*
 * Click listener for the date row; doClick hands the view to ProgressAddActivity.onClick, which
 * shows the calendar dialog.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DateClickListener extends DebouncingOnClickListener {
    public final ProgressAddActivity activity;

    public DateClickListener(ProgressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
