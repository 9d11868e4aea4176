/*
 * Answer of the forgotten-password code check: on success the token it returns is kept for the
 * reset and the new-password step shows; otherwise the server's message is shown.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class ValidateCodeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final ForgetPwdActivity activity;

    public ValidateCodeCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        activity.token = result.getData() == null ? null : String.valueOf(result.getData());
        activity.step1.setVisibility(View.GONE);
        activity.step2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
