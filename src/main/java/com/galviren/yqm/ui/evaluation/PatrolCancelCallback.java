/*
 * Answer to a scene evaluation cancelled (marked invalid) from its evaluation step
 * (SceneEvaluationFragment or SceneEvaluationFragment2): the user is told and the screen closes.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

import base.BaseFragment;

public final class PatrolCancelCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final BaseFragment fragment;

    public PatrolCancelCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        if (result.isSuccess()) {
            fragment.toast(fragment.getString(R.string.patrol_cancelled));
            fragment.requireActivity().finish();
        } else {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
    }
}
