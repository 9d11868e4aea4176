/*
 * Answer to SceneEvaluationFragment2's evaluation saved as a draft (2.0): the flow data keeps the
 * draft's id, so later saves and the record at sign-out name it. Saved from the submit button,
 * the evaluation step is done with its scores and recipients and the flow of steps shows again;
 * from the save button the user is only told.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class SceneEvaluationFragment2SaveDraftCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Integer>> {
    public final SceneEvaluationFragment2 fragment;

    public SceneEvaluationFragment2SaveDraftCallback(SceneEvaluationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Integer> result) {
        fragment.dismissLoading();
        if (!result.isSuccess()) {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        if (result.getData() != null) {
            fragment.flowData.setDraftId(String.valueOf(result.getData()));
        }
        if (fragment.submitting) {
            fragment.flowData.evaluationCompleteAndData(fragment.evaluationList, fragment.period, fragment.checkUsers,
                    fragment.rectifyUsers, fragment.copyUsers, fragment.modelBean);
            fragment.activity.returnToFlow();
        } else {
            fragment.toast(fragment.getString(R.string.tip_save_success));
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.dismissLoading();
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
    }
}
