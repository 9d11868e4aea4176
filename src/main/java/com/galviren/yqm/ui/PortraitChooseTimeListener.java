package com.galviren.yqm.ui;

import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.ui.evaluation.EvaluationFragment2;
import com.galviren.yqm.ui.studyresources.StudyResourcesActivity;
import com.galviren.yqm.view.BridgeRecyclerView;

import dialogs.EvaluationDetailDialog;

/**
 * A tap on the study-resource list's error line loads the same page again; an item chosen in
 * EvaluationFragment2's detail dialog scrolls its list to that item.
 */
public class PortraitChooseTimeListener implements BridgeRecyclerView.ErrorRefreshListener, EvaluationDetailDialog.OnItemSelectListener {
    public final StudyResourcesActivity activity;
    public final EvaluationFragment2 fragment;

    public PortraitChooseTimeListener(StudyResourcesActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PortraitChooseTimeListener(EvaluationFragment2 fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(EvaluationResult result) {
        fragment.scrollToResult(result);
    }

    @Override
    public void onErrorRefresh() {
        activity.loadResources();
    }
}
