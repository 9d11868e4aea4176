/*
 * Sets DeviceInfoActivity's device reverse status and flip switch from the first channel in the
 * server's list whose number matches the device's, or from the very first channel when the device
 * has no channel number. Null data or no match leaves both unchanged; no failure handling is added
 * here.
 */
package com.galviren.yqm.ui.video;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DeviceChannelResult;
import com.galviren.yqm.net.result.PatrolResult;

/** The flip switch shows whether the server has this device's channel reversed. */
public final class SwitchStateCallback extends RetrofitManager.SimpleCallback<DeviceChannelResult> {
    public final DeviceInfoActivity activity;

    public SwitchStateCallback(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(DeviceChannelResult result) {
        if (result.getData() == null) {
            return;
        }
        for (PatrolResult.ContentBean.MonitorDeviceDtosBean channel : result.getData()) {
            if (activity.device.getChannelNo() == null || activity.device.getChannelNo().equals(channel.getChannelNo())) {
                activity.device.setReverseStatus(channel.getReverseStatus());
                activity.switch_tv.setChecked("reverse".equals(channel.getReverseStatus()));
                return;
            }
        }
    }
}
