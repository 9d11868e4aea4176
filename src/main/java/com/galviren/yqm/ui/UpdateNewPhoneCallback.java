/*
 * Answer of the phone change: on success the new phone becomes the account's and the done panel
 * shows; otherwise the server's message is shown.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.tools.AppConfig;

public final class UpdateNewPhoneCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final ModifyPhoneActivity activity;
    /**
     * This is the number sent in the request, kept so that success can apply it without reading
     * the input again.
     */
    public final String phone;

    public UpdateNewPhoneCallback(ModifyPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        // On refusal the step 2 panel stays visible, so the user can correct the number and try
        // again.
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        // The in-memory account phone and the shown number both take the new value before the
        // panels switch.
        AppConfig.phone = phone;
        activity.tv_phone.setText(phone);
        // Step 2 is hidden and step 3, the done panel, is shown in its place.
        activity.step2.setVisibility(View.GONE);
        activity.step3.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        // An empty failure message falls back to the generic request_failed text.
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
