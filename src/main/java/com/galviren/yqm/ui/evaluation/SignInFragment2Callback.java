/*
 * Answer to the sign-in SignInFragment2 sends: the sign-in step is done with the time and place it
 * was made at, and the fragment's handler is told to hand on to the flow of steps.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class SignInFragment2Callback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final SignInFragment2 fragment;

    public SignInFragment2Callback(SignInFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        fragment.dismissLoading();
        if (!result.isSuccess()) {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        fragment.timestamp = System.currentTimeMillis();
        fragment.flowData.signInCompleteAndData(String.valueOf(fragment.timestamp), String.valueOf(fragment.latitude),
                String.valueOf(fragment.longitude), fragment.locationInfo, fragment.locationStatus);
        fragment.mainHandler.sendEmptyMessage(100001);
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.dismissLoading();
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
    }
}
