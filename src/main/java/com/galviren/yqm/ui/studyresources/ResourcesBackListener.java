/*
 * Debounced listener that the resources binding attaches to the back icon. Each click it accepts
 * goes to StudyResourcesActivity.onClick, which finishes the screen.
 */
package com.galviren.yqm.ui.studyresources;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ResourcesBackListener extends DebouncingOnClickListener {
    public final StudyResourcesActivity activity;

    public ResourcesBackListener(StudyResourcesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
