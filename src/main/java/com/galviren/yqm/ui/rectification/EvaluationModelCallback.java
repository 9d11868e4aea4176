/*
 * PatrolRecordActivity's evaluation models: they join the model choices after the "whole" entry.
 */
package com.galviren.yqm.ui.rectification;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationModelResult;

public final class EvaluationModelCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<EvaluationModelResult.DataBean>> {
    public final PatrolRecordActivity activity;

    public EvaluationModelCallback(PatrolRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<EvaluationModelResult.DataBean> result) {
        // A refused result, missing data or null content adds nothing. addAll appends, so
        // modelList keeps the entries it already holds, and a second answer would add its models
        // again.
        if (result.isSuccess() && result.getData() != null && result.getData().getContent() != null) {
            activity.modelList.addAll(result.getData().getContent());
        }
    }
}
