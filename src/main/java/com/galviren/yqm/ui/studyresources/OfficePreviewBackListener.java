/*
 * Debounced listener that the preview binding attaches to the back icon. Each click it accepts
 * goes to OfficePreviewActivity.onClick, which finishes the screen.
 */
package com.galviren.yqm.ui.studyresources;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfficePreviewBackListener extends DebouncingOnClickListener {
    public final OfficePreviewActivity activity;

    public OfficePreviewBackListener(OfficePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
