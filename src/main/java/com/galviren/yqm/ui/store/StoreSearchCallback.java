/*
 * Handles a store search of StoreAddActivity: on status "200" the stores found are listed, any
 * other status or a failure toasts the message; both outcomes end the loading indicator.
 */
package com.galviren.yqm.ui.store;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.StoreListResult;

public final class StoreSearchCallback extends RetrofitManager.SimpleCallback<StoreListResult> {
    public final StoreAddActivity activity;

    public StoreSearchCallback(StoreAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(StoreListResult result) {
        activity.dismissLoading();
        if ("200".equals(result.getStatus())) {
            activity.storeListAdapter.setNewData(result.getData());
        } else {
            activity.toast(result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(message);
    }
}
