package com.galviren.yqm.ui.studyresources;

import android.view.View;

import v1.b_2;

public final class OfficePreviewBackListener extends b_2 {
    public final OfficePreviewActivity activity;

    public OfficePreviewBackListener(OfficePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
