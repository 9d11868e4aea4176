/*
 * Answer to the templates asked for by InspectionTemplateActivity: they fill its picker, the one
 * in use is marked and named; when the picker asked for them (type "2") it opens.
 */
package com.galviren.yqm.ui.offline;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationModelResult;

/**
 * The body is a BaseCodeResult wrapping the model page; only its content list is used here.
 */
public final class ModelLoadCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<EvaluationModelResult.DataBean>> {
    public final InspectionTemplateActivity activity;
    /**
     * The value "2" means the picker asked for the list and must open once it is filled; any other
     * value, including null, only fills the list and the label.
     */
    public final String type;

    public ModelLoadCallback(InspectionTemplateActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<EvaluationModelResult.DataBean> result) {
        // The loading dialog closes first, so it goes away on the failure path as well as the
        // success path.
        activity.dismissLoading();
        // A refusal, missing data or missing content all end here, and the models the activity
        // already held stay as they were.
        if (!result.isSuccess() || result.getData() == null || result.getData().getContent() == null) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        activity.models = result.getData().getContent();
        // The loop has no break, so if several models share the id the last one wins; with no
        // match, the old index and label stay.
        for (int i = 0; i < activity.models.size(); i++) {
            if (activity.models.get(i).getEvaluationModelId().equals(activity.modelId)) {
                activity.selectedModelIndex = i;
                activity.tv_model.setText(activity.models.get(i).getModelName());
            }
        }
        // Writing the literal first keeps a null type from throwing.
        if ("2".equals(type)) {
            activity.showModelPicker("2");
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
