/*
 * Answer to the sign-in withdrawn when the user leaves a scene evaluation without keeping it: the
 * screen closes.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

/**
 * Raw BaseCodeResult is used, since only the success flag and message are read.
 */
public final class SignDeleteCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final SceneEvaluationActivity activity;

    public SignDeleteCallback(SceneEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        // The activity closes only on a success flag. Otherwise the server message, or
        // request_failed when it is empty, is shown and the screen stays open.
        if (result.isSuccess()) {
            activity.finish();
        } else {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        // A transport failure never closes the screen; it only shows the message after the base
        // handling.
        super.onResponseFailure(message);
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
