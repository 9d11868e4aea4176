package com.galviren.yqm.ui.studyresources;

import android.view.View;

import v1.b_2;

public final class TypeClickListener extends b_2 {
    public final StudyResourcesActivity activity;

    public TypeClickListener(StudyResourcesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
