/*
 * Handles the reply to the save request, through the activity held by its SaveClickListener. Both
 * outcomes first dismiss the loading indicator. A failure toasts the returned message, or a
 * fallback save-failure string when that message is empty. A reply counts as saved only when its
 * status is the string "200": that case toasts success and closes the activity, and any other
 * status toasts the server's message.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;
import android.widget.Toast;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.ShopResult;
import com.velvara.mobile.utility.R;

public final class SaveCallback extends RetrofitManager.SimpleCallback {
    public final SaveClickListener clickListener;

    @Override
    public final void onResponseFailure(String message) {
        super.onResponseFailure(message);
        clickListener.activity.dismissLoading();
        clickListener.activity.toast(TextUtils.isEmpty(message)
                ? clickListener.activity.getString(R.string.tip_save_failure)
                : message
        );
    }

    @Override
    public final void onResponseSuccess(Object data) {
        ShopResult bean = (ShopResult)data;
        clickListener.activity.dismissLoading();
        if ("200".equals(String.valueOf(bean.getStatus()))) {
            Toast.makeText(clickListener.activity, R.string.tip_save_success, Toast.LENGTH_SHORT).show();
            clickListener.activity.finish();
        } else {
            clickListener.activity.toast(bean.getMessage());
        }
    }

    public SaveCallback(SaveClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
