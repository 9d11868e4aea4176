/*
 * Answer of the password change: on success the new password is kept for sign-in and the screen
 * closes; otherwise the message shows in the tip dialog.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.tools.PrefsUtil;

public final class UpdatePasswordCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Boolean>> {
    public final ModifyPwdActivity activity;

    public UpdatePasswordCallback(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Boolean> result) {
        activity.dismissLoading();
        if (result.isSuccess() && Boolean.TRUE.equals(result.getData())) {
            PrefsUtil.putString(activity, "pwd", activity.et_password.getText().toString());
            activity.toast(activity.getString(R.string.password_changed));
            activity.finish();
        } else {
            activity.showTipDialog(result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.showTipDialog(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
