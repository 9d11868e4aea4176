/*
 * Answer of the current-password check: a match moves on to the new password; a mismatch shows
 * "old password wrong", a refusal its message, in the tip dialog.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class CheckPasswordCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Boolean>> {
    public final ModifyPwdActivity activity;

    public CheckPasswordCallback(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Boolean> result) {
        activity.dismissLoading();
        if (result.isSuccess() && Boolean.TRUE.equals(result.getData())) {
            activity.step1.setVisibility(View.GONE);
            activity.step2.setVisibility(View.VISIBLE);
        } else {
            activity.showTipDialog(result.isSuccess() || TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.old_password_wrong) : result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.showTipDialog(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
