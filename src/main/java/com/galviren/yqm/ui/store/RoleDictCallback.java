/*
 * Handles the role dictionary for StoreAddActivity: on status "200" its role list is filled, any
 * other status toasts the server's message; both outcomes end the loading indicator.
 */
package com.galviren.yqm.ui.store;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.RoleDictResult;

public final class RoleDictCallback extends RetrofitManager.SimpleCallback<RoleDictResult> {
    public final StoreAddActivity activity;

    public RoleDictCallback(StoreAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(RoleDictResult result) {
        activity.dismissLoading();
        if ("200".equals(result.getStatus())) {
            activity.roleAdapter.setNewData(result.getData());
        } else {
            activity.toast(result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
    }
}
