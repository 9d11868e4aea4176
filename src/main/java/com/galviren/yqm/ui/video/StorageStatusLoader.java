/*
 * Reads the device's cards from the EZ SDK on a worker thread and sorts them by status: 2 into the
 * activity's abnormalStorages, 3 into recoveringStorages and 1 into normalStorages; other codes go
 * nowhere. It never touches views itself. Every outcome is posted to the UI thread as one of the
 * Show*Runnable classes, which read these lists back through this loader.
 */
package com.galviren.yqm.ui.video;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.ArrayList;
import java.util.List;

public final class StorageStatusLoader implements Runnable {

    public final List recoveringStorages;
    public final DeviceInfoActivity activity;
    public final List normalStorages;

    public StorageStatusLoader(
            DeviceInfoActivity deviceInfoActivity,
            ArrayList<EZStorageStatus> recoveringStorages,
            ArrayList<EZStorageStatus> normalStorages) {
        activity = deviceInfoActivity;
        this.recoveringStorages = recoveringStorages;
        this.normalStorages = normalStorages;
    }

    @Override
    public void run() {
        try {
            List<EZStorageStatus> storageInfo = EZOpenSDK.getInstance().getStorageStatus(activity
                    .device.getMonitorDeviceSn());
            // A null list is shown as state 0; an empty list still reaches
            // ShowStorageStateRunnable.
            if (storageInfo == null) {
                activity.runOnUiThread(new ShowEmptyStorageRunnable(this));
                return;
            }
            for (int i = 0; i < storageInfo.size(); i++) {
                int status = storageInfo.get(i).getStatus();
                if (status == 2) {
                    activity.abnormalStorages.add(storageInfo.get(i));
                }
                if (status == 3) {
                    recoveringStorages.add(storageInfo.get(i));
                }
                if (status == 1) {
                    normalStorages.add(storageInfo.get(i));
                }
            }
            activity.runOnUiThread(new ShowStorageStateRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ShowLoadFailedRunnable(this));
        }
    }
}
