/*
 * The store's cameras read again after a sync: the store keeps the new list and the grid shows it.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.StoreDeviceResult;

import java.util.ArrayList;

/**
 * No loading indicator is touched here.
 */
public final class ListMonitorCallback extends RetrofitManager.SimpleCallback<StoreDeviceResult> {
    public final StoreDeviceFragment fragment;

    public ListMonitorCallback(StoreDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(StoreDeviceResult result) {
        // A fragment detached before the reply has no context, and the early return skips
        // getString and the adapter calls.
        if (fragment.getContext() == null) {
            return;
        }
        // The code is compared as the string "200", so a null code counts as a refusal.
        if (!"200".equals(result.getCode())) {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        // A null list becomes an empty one, and the grid is given the store's own list, so the two
        // do not diverge.
        fragment.store.setMonitorDeviceDtos(result.getData() == null ? new ArrayList<>() : result.getData());
        fragment.deviceAdapter.setNewData(fragment.store.getMonitorDeviceDtos());
    }
}
