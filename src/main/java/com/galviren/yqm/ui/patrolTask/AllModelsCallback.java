/*
 * Answer to the evaluation models asked for by CheckResultActivity: the checked task's model is
 * named in tv_template.
 */
package com.galviren.yqm.ui.patrolTask;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.EvaluationModelResult;

/**
 * The result is checked by its string code "200" rather than by an isSuccess flag.
 */
public final class AllModelsCallback extends RetrofitManager.SimpleCallback<EvaluationModelResult> {
    public final CheckResultActivity activity;

    public AllModelsCallback(CheckResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(EvaluationModelResult result) {
        activity.dismissLoading();
        if (!"200".equals(result.getCode()) || result.getData() == null || result.getData().getContent() == null) {
            // The server message is shown as is, with no fallback text.
            activity.toast(result.getMessage());
            return;
        }
        for (EvaluationModelResult.DataBean.ContentBean model : result.getData().getContent()) {
            // The id is checked for null before equals is called. With no break, the last matching
            // model names the template, and with no match the label keeps its text.
            if (model.getEvaluationModelId() != null && model.getEvaluationModelId().equals(activity.contentBean.getModelId())) {
                activity.tv_template.setText(model.getModelName());
            }
        }
    }

    @Override
    public void onResponseFailure(String message) {
        // A failure only closes the loading dialog and shows no toast.
        super.onResponseFailure(message);
        activity.dismissLoading();
    }
}
