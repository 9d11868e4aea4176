/*
 * Answer of activation: on success the account is active with the new password, which is kept for
 * sign-in, and the screen closes; otherwise the server's message is shown.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.tools.PrefsUtil;

public final class VerifyCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final ActivationActivity activity;

    public VerifyCallback(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        ActivationActivity.dismissLoading(activity);
        if (!result.isSuccess()) {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        PrefsUtil.putString(activity, "account", activity.username);
        PrefsUtil.putString(activity, "pwd", activity.newPasswordEdit.getText().toString());
        Toast.makeText(activity, R.string.activation_done, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onResponseFailure(String message) {
        ActivationActivity.dismissLoading(activity);
        Toast.makeText(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message, Toast.LENGTH_SHORT).show();
    }
}
