/*
 * Answer of findPhoneByAccount for an account to activate: the phone it found opens activation.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class PhoneLookupCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<String>> {
    public final LoginActivity activity;

    public PhoneLookupCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<String> result) {
        // The spinner ends before either path, because both paths leave the sign-in screen waiting
        // on the user.
        activity.dismissLoading();
        // Activation needs a phone, so a successful reply with no phone is handled like a failure
        // and shows the server's message.
        if (result.isSuccess() && !TextUtils.isEmpty(result.getData())) {
            LoginActivity.openActivation(activity, result.getData());
        } else {
            activity.toast(result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        // A null or empty failure message falls back to the generic request_failed text.
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
