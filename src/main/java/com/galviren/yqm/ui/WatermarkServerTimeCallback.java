/*
 * Answer of getServerTime for the watermark camera: the watermark shows the server's time, which
 * then runs on by the second; without an answer the phone's time stays.
 */
package com.galviren.yqm.ui;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class WatermarkServerTimeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Long>> {
    public final WatermarkCameraActivity activity;

    public WatermarkServerTimeCallback(WatermarkCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Long> result) {
        if (result.isSuccess() && result.getData() != null) {
            activity.captureTime = result.getData();
            activity.updateDateTime();
        }
        WatermarkCameraActivity.startFocusTimer(activity);
    }

    @Override
    public void onResponseFailure(String message) {
        WatermarkCameraActivity.startFocusTimer(activity);
    }
}
