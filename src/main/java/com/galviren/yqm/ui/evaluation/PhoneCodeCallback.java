/*
 * Answer to the store's cameras for EvaluationActivity2: the strip and the grid show them, the
 * camera at the start position (the first when there are fewer) is selected and its player shown.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.StoreDeviceResult;

import java.util.ArrayList;

public final class PhoneCodeCallback extends RetrofitManager.SimpleCallback<StoreDeviceResult> {
    public final EvaluationActivity2 activity;

    public PhoneCodeCallback(EvaluationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(StoreDeviceResult result) {
        activity.monitorDevices = result.getData() == null ? new ArrayList<>() : result.getData();
        activity.cameraAdapter.setNewData(activity.monitorDevices);
        activity.allCameraAdapter.setNewData(activity.monitorDevices);
        if (activity.monitorDevices.isEmpty()) {
            return;
        }
        if (activity.position >= activity.monitorDevices.size()) {
            activity.position = 0;
        }
        activity.cameraAdapter.setSelectedPosition(activity.position);
        activity.allCameraAdapter.setSelectedPosition(activity.position);
        activity.showFragment(activity.createCurrentFragment());
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
