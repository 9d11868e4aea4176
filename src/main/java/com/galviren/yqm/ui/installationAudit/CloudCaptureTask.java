/*
 * The monitor screen's cloud capture (off the main thread): the server asks the camera's cloud for
 * a picture of the channel; the answer reaches the screen on the main thread as a CaptureResult,
 * the way the live view's own capture does; a failure is shown.
 */
package com.galviren.yqm.ui.installationAudit;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.tools.LogUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public final class CloudCaptureTask implements Runnable {
    public final InstallationMonitorActivity activity;

    public CloudCaptureTask(InstallationMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CaptureResult capture = null;
        String message = null;
        try {
            String channel = TextUtils.isEmpty(activity.device.getChannelNo()) ? "1" : activity.device.getChannelNo();
            Response<BaseCodeResult<CaptureResult>> answer = RetrofitManager.instance(true)
                    .capture(activity.device.getMonitorDeviceSn(), channel, activity.device.getDeviceType()).execute();
            if (answer.body() != null && answer.body().isSuccess()) {
                capture = answer.body().getData();
            } else if (answer.body() != null) {
                message = answer.body().getMessage();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        final CaptureResult result = capture;
        final String failure = message;
        activity.runOnUiThread(() -> {
            activity.dismissLoading();
            if (result != null && !TextUtils.isEmpty(result.getPicUrl())) {
                EventBus.getDefault().post(result);
            } else {
                activity.toast(activity.getString(R.string.audit_capture_failed) + (failure == null ? "" : " " + failure));
            }
        });
    }
}
