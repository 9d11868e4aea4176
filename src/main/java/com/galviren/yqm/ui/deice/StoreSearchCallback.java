/*
 * Stores whose name or number match what was typed in the transfer screen's store field: they
 * become its suggestions.
 */
package com.galviren.yqm.ui.deice;

import android.widget.ArrayAdapter;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DeviceLocationResult;

import java.util.ArrayList;
import java.util.List;

public final class StoreSearchCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<DeviceLocationResult.DataBean>>> {
    public final TransferDeviceActivity activity;

    public StoreSearchCallback(TransferDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<DeviceLocationResult.DataBean>> result) {
        // A failed code or a null list shows the message and returns early, leaving the earlier
        // storeOptions and dropdown unchanged.
        if (!result.isSuccess() || result.getData() == null) {
            activity.toast(result.getMessage());
            return;
        }
        // The new stores replace storeOptions, and storeTextDirty is set on every usable result.
        activity.storeOptions = result.getData();
        activity.storeTextDirty = true;
        // Names are added in the same order as storeOptions, so dropdown position n is the store
        // at index n of storeOptions.
        List<String> names = new ArrayList<>();
        for (DeviceLocationResult.DataBean store : activity.storeOptions) {
            names.add(store.getLabel());
        }
        activity.et_store.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, names));
        // The dropdown is opened at once, without waiting for more typing in the field.
        activity.et_store.showDropDown();
    }
}
