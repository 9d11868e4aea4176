/*
 * Answer of the forgotten-password reset: on success the screen says so and closes; otherwise the
 * server's message is shown.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

/**
 * Used as the answer to the reset request of the forgotten-password screen.
 */
public final class ModifyPwdCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final ForgetPwdActivity activity;

    public ModifyPwdCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        // A reply the server marks unsuccessful still arrives here, so isSuccess alone decides
        // between the toast and closing.
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        activity.toast(activity.getString(R.string.password_changed));
        activity.finish();
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        // A null or empty failure message falls back to the generic request_failed text.
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
