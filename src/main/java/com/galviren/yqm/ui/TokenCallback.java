/*
 * Answer of getToken. The token becomes the session's (kept and stored for the next start); then
 * silent sign-in loads who is signed in and the permission tree, whose codes are stored, and the
 * main screen opens. A refused token shows the server's message.
 */
package com.galviren.yqm.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.LoginResult;
import com.galviren.yqm.net.result.SilenceResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PrefsUtil;

public final class TokenCallback extends RetrofitManager.SimpleCallback<LoginResult> {
    /** The main screen of the earlier version, opened by name. */
    public static final String MAIN_SCREEN = "com.galviren.yqm.ui.MainActivity";
    public final LoginActivity activity;

    public TokenCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(LoginResult result) {
        if (result.getCode() != BaseCodeResult.CODE_SUCCESS || TextUtils.isEmpty(result.getData())) {
            activity.dismissLoading();
            activity.toast(result.getMessage());
            return;
        }
        AppConfig.authToken.setLength(0);
        AppConfig.authToken.append(result.getData());
        PrefsUtil.putString(activity, "TOKEN", result.getData());
        RetrofitManager.instance(true).silence().enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<SilenceResult>>() {
            @Override
            public void onResponseSuccess(BaseCodeResult<SilenceResult> silence) {
                activity.dismissLoading();
                if (!silence.isSuccess() || silence.getData() == null) {
                    activity.toast(silence.getMessage());
                    return;
                }
                AppConfig.applyUser(silence.getData().getUserSelfDTO());
                AppConfig.permissionCodes.clear();
                if (silence.getData().getAuthorizationAccessDTO() != null
                        && silence.getData().getAuthorizationAccessDTO().getMenuTree() != null) {
                    activity.collectAuthCodes(silence.getData().getAuthorizationAccessDTO().getMenuTree());
                }
                activity.startActivity(new Intent().setClassName(activity, MAIN_SCREEN));
                activity.finish();
            }

            @Override
            public void onResponseFailure(String message) {
                TokenCallback.this.onResponseFailure(message);
            }
        });
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
