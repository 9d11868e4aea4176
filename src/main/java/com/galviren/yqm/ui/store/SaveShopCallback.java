/*
 * Handles the reply to StoreEditActivity's save: on status 200 it toasts success and closes the
 * screen, otherwise it toasts the server's message; both outcomes end the loading indicator.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.ShopResult;
import com.velvara.mobile.utility.R;

public final class SaveShopCallback extends RetrofitManager.SimpleCallback<ShopResult> {
    public final StoreEditActivity activity;

    public SaveShopCallback(StoreEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(ShopResult result) {
        activity.dismissLoading();
        if (result.getStatus() == 200) {
            activity.toast(activity.getString(R.string.tip_save_success));
            activity.finish();
        } else {
            activity.toast(result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.tip_save_failure) : message);
    }
}
