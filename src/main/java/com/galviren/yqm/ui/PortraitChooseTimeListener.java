package com.galviren.yqm.ui;

import com.galviren.yqm.ui.studyresources.StudyResourcesActivity;
import com.galviren.yqm.view.BridgeRecyclerView;

/**
 * A tap on the study-resource list's error line loads the same page again.
 */
public class PortraitChooseTimeListener implements BridgeRecyclerView.ErrorRefreshListener {
    public final StudyResourcesActivity activity;

    public PortraitChooseTimeListener(StudyResourcesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorRefresh() {
        activity.loadResources();
    }
}
