/*
 * Answer to a sign-in (or a sign-out's sign) sent by SignInFragment: the time and place are shown
 * in place of the sign button, the step counts as done and the sign-in step hands on to the
 * evaluation.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.tools.DateUtils;

public final class SignInCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final SignInFragment fragment;

    public SignInCallback(SignInFragment fragment) {
        this.fragment = fragment;
    }

    /** Shows a sign made at time and address in place of the sign button. */
    static void showSigned(SignInFragment fragment, String time, String address) {
        if (fragment.ll_result == null) {
            return;
        }
        fragment.cl_not_signin.setVisibility(View.GONE);
        fragment.ll_result.setVisibility(View.VISIBLE);
        fragment.tv_sign_in_time.setText(time);
        fragment.tv_sign_in_location.setText(address);
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        fragment.dismissLoading();
        if (!result.isSuccess()) {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        fragment.toast(fragment.tv_successful.getText().toString());
        showSigned(fragment, DateUtils.getNowTime(), fragment.locationInfo);
        SceneEvaluationActivity activity = fragment.sceneActivity;
        if ("0".equals(fragment.status)) {
            activity.stepItems.get(0).setSelected(true);
            activity.setCurrentStep(1);
        } else {
            activity.stepItems.get(3).setSelected(true);
            activity.stepAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.dismissLoading();
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
    }
}
