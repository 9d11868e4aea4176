/*
 * Answer to the model EvaluationActivity evaluates with: its items become the evaluation list and
 * go to the evaluation fragment with the model.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;

public final class ModelItemCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<ModelItemDetailResult>> {
    public final EvaluationActivity activity;

    public ModelItemCallback(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<ModelItemDetailResult> result) {
        activity.dismissLoading();
        if (!result.isSuccess() || result.getData() == null) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        activity.modelBean = result.getData().getModel();
        activity.evaluationList = result.getData().getItemList();
        activity.evaluationFragment.setEvaluationData(activity.evaluationList, activity.modelBean);
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
