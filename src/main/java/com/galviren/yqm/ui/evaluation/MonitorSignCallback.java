/*
 * Answer to the sign status of the store that SceneEvaluationActivity opens: a sign-in already made
 * today is shown on the sign-in step, which counts as done, and the evaluation step comes next.
 * Then the evaluation models are fetched for the evaluation step.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.MonitorSignResult;

public final class MonitorSignCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<MonitorSignResult>> {
    public final SceneEvaluationActivity activity;

    public MonitorSignCallback(SceneEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<MonitorSignResult> result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        MonitorSignResult sign = result.getData();
        if (sign != null && !TextUtils.isEmpty(sign.getSignInTime())) {
            SignInCallback.showSigned(activity.startSignFragment, sign.getSignInTime(), sign.getSignInAddress());
            activity.stepItems.get(0).setSelected(true);
            activity.setCurrentStep(1);
        }
        RetrofitManager.instance(true).evaluationModel("").enqueue(new SceneModelsCallback(activity));
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
