/*
 * Answer to the conclusion sent by ConclusionFragment: the conclusion step counts as done and the
 * sign-out step comes next.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

/**
 * One instance is made per conclusion request, from the ConclusionFragment whose activity holds
 * the steps.
 */
public final class SummaryCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final ConclusionFragment fragment;

    public SummaryCallback(ConclusionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        fragment.dismissLoading();
        if (!result.isSuccess()) {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        // The remark is stored only on success. It is read from et_conclusion when the answer
        // arrives, not when the request was sent.
        fragment.activity.remark = fragment.et_conclusion.getText().toString();
        // Index 2 is the conclusion step, and setCurrentStep(3) moves to the sign-out step, the
        // same index SignInCallback marks when the status is not "0".
        fragment.activity.stepItems.get(2).setSelected(true);
        fragment.activity.setCurrentStep(3);
    }

    @Override
    public void onResponseFailure(String message) {
        // A failure leaves the remark and the steps unchanged. Only the indicator is hidden and
        // the message, or request_failed when it is empty, is shown.
        super.onResponseFailure(message);
        fragment.dismissLoading();
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
    }
}
