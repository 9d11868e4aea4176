/*
 * Answer of the account-and-password sign-in. On success the account and password are kept for the
 * next start and the company list goes on to the company choice; an account that is not activated
 * yet goes on to activation through its phone; otherwise the server's message is shown.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.LoginGetCompanyResult;
import com.galviren.yqm.tools.PrefsUtil;

public final class PasswordLoginCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<LoginGetCompanyResult>> {
    /** The code the server answers for an account whose activation is still to be done. */
    public static final int CODE_NOT_ACTIVATED = 1001;
    public final LoginActivity activity;

    public PasswordLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<LoginGetCompanyResult> result) {
        if (result.isSuccess()) {
            PrefsUtil.putString(activity, "account", activity.et_username.getText().toString().trim());
            PrefsUtil.putString(activity, "pwd", activity.et_password.getText().toString().trim());
            LoginActivity.handleCompanyList(activity, result.getData());
        } else if (result.getCode() == CODE_NOT_ACTIVATED) {
            LoginActivity.requestPhoneByAccount(activity);
        } else {
            activity.dismissLoading();
            activity.toast(result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
