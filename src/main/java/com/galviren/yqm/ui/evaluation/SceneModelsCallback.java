/*
 * Answer to the evaluation models for SceneEvaluationActivity: they are kept for the model choice,
 * and the first one is taken for the evaluation step until the user chooses another.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationModelResult;

public final class SceneModelsCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<EvaluationModelResult.DataBean>> {
    public final SceneEvaluationActivity activity;

    public SceneModelsCallback(SceneEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<EvaluationModelResult.DataBean> result) {
        if (!result.isSuccess() || result.getData() == null || result.getData().getContent() == null) {
            return;
        }
        activity.modelContents = result.getData().getContent();
        if (activity.currentModel == null && !activity.modelContents.isEmpty()) {
            new ModelChosenListener(activity).onModelSelected(activity.modelContents.get(0));
        }
    }
}
