/*
 * The store's cameras for a PatrolActivity: both lists show them, the camera asked for (position)
 * is selected and its live view is shown. A store without cameras is told so.
 */
package com.galviren.yqm.ui.video;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.StoreDeviceResult;

public final class StoreCamerasCallback extends RetrofitManager.SimpleCallback<StoreDeviceResult> {
    public final PatrolActivity activity;

    public StoreCamerasCallback(PatrolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(StoreDeviceResult result) {
        if (result.getData() == null || result.getData().isEmpty()) {
            activity.toast(activity.getString(com.galviren.yqm.R.string.live_no_camera));
            return;
        }
        activity.monitorDevices = result.getData();
        if (activity.position >= activity.monitorDevices.size()) {
            activity.position = 0;
        }
        activity.monitorAdapter.setSelectedPosition(activity.position);
        activity.monitorAdapter.setData(activity.monitorDevices);
        activity.allCameraAdapter.setSelectedPosition(activity.position);
        activity.allCameraAdapter.setData(activity.monitorDevices);
        activity.rl_camera.scrollToPosition(activity.position);
        activity.showFragment(activity.createCurrentFragment());
    }

    @Override
    public void onResponseFailure(String message) {
        activity.toast(message);
    }
}
