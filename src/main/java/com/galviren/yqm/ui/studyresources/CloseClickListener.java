package com.galviren.yqm.ui.studyresources;

import android.view.View;

import v1.b_2;

public final class CloseClickListener extends b_2 {
    public final StudyResourcesActivity activity;

    public CloseClickListener(StudyResourcesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
