/*
 * Answer of the current phone's code check: a match moves on to the new phone (the countdown
 * stops, so a code can be asked for at once); a wrong code shows "code wrong", a refusal the
 * server's message.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class CheckOldPhoneCodeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Boolean>> {
    public final ModifyPhoneActivity activity;

    public CheckOldPhoneCodeCallback(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Boolean> result) {
        activity.dismissLoading();
        if (!result.isSuccess() || !Boolean.TRUE.equals(result.getData())) {
            activity.toast(result.isSuccess() || TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.code_wrong) : result.getMessage());
            return;
        }
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
            activity.countdownTimer = null;
        }
        activity.codeState = 0;
        activity.tv_new_verification.setText(R.string.get_verification);
        activity.step1.setVisibility(View.GONE);
        activity.step2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
