/*
 * Answer to the record a scene evaluation submits at sign-out: the sign-out step counts as done,
 * the user is told and the screen closes.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SignRecordResult;

/**
 * Tied to SceneEvaluationFragment because it reaches the hosting activity's step list and finish
 * through the fragment's activity field.
 */
public final class SaveSignRecordCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<SignRecordResult>> {
    public final SceneEvaluationFragment fragment;

    public SaveSignRecordCallback(SceneEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<SignRecordResult> result) {
        fragment.dismissLoading();
        if (result.isSuccess()) {
            // Index 3 is the fourth step, so the step list must hold at least four items;
            // otherwise this throws before the toast and finish.
            fragment.activity.stepItems.get(3).setSelected(true);
            fragment.toast(fragment.getString(R.string.evaluation_submitted));
            // The whole evaluation activity closes, not just this step.
            fragment.activity.finish();
        } else {
            // A rejected record leaves the screen open, so the user can submit again.
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.dismissLoading();
        // Transport failures also keep the screen, showing the message or the generic
        // request-failed text.
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
    }
}
