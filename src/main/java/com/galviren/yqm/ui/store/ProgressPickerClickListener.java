/*
 * Click listener for the progress row; doClick hands the view to ProgressAddActivity.onClick,
 * which then opens the progress picker.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ProgressPickerClickListener extends DebouncingOnClickListener {
    public final ProgressAddActivity activity;

    public ProgressPickerClickListener(ProgressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
