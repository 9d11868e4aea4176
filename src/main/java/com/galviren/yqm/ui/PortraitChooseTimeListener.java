package com.galviren.yqm.ui;

import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.ui.evaluation.EvaluationFragment2;
import com.galviren.yqm.ui.offline.InspectionTemplateActivity2;
import com.galviren.yqm.ui.studyresources.StudyResourcesActivity;
import com.galviren.yqm.view.BridgeRecyclerView;

import dialogs.EvaluationDetailDialog;
import k2.ModelSelectDialog;

/**
 * A tap on the study-resource list's error line loads the same page again; an item chosen in
 * EvaluationFragment2's detail dialog scrolls its list to that item. A template chosen in the
 * offline template page's dialog becomes its current one and its items are loaded.
 */
public class PortraitChooseTimeListener implements BridgeRecyclerView.ErrorRefreshListener,
        EvaluationDetailDialog.OnItemSelectListener, ModelSelectDialog.ModelSelectListener {
    public final StudyResourcesActivity activity;
    public final EvaluationFragment2 fragment;
    public final InspectionTemplateActivity2 templateActivity;

    public PortraitChooseTimeListener(StudyResourcesActivity activity) {
        this.activity = activity;
        this.fragment = null;
        this.templateActivity = null;
    }

    public PortraitChooseTimeListener(EvaluationFragment2 fragment) {
        this.activity = null;
        this.fragment = fragment;
        this.templateActivity = null;
    }

    public PortraitChooseTimeListener(InspectionTemplateActivity2 activity) {
        this.activity = null;
        this.fragment = null;
        this.templateActivity = activity;
    }

    @Override
    public void onItemSelected(EvaluationResult result) {
        fragment.scrollToResult(result);
    }

    @Override
    public void onModelSelected(EvaluationModelResult.DataBean.ContentBean model) {
        templateActivity.currentPosition = templateActivity.models.indexOf(model);
        templateActivity.loadModelItems(model.getEvaluationModelId());
    }

    @Override
    public void onErrorRefresh() {
        activity.loadResources();
    }
}
