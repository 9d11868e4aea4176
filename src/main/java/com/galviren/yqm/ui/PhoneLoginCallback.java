/*
 * Answer of the phone-code sign-in: on success the company list goes on to the company choice,
 * otherwise the server's message is shown.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.LoginGetCompanyResult;

public final class PhoneLoginCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<LoginGetCompanyResult>> {
    public final LoginActivity activity;

    public PhoneLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<LoginGetCompanyResult> result) {
        if (result.isSuccess()) {
            LoginActivity.handleCompanyList(activity, result.getData());
        } else {
            activity.toast(result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
