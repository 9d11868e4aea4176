package com.galviren.yqm.ui.video;

import com.galviren.yqm.tools.LogUtils;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

/**
 * Flips a Hik device's picture through the EZ SDK, on a worker thread; the page then stops its
 * loading and, if the flip failed, puts the switch back.
 */
public final class FrameFlipTask implements Runnable {
    public final DeviceInfoActivity activity;

    public FrameFlipTask(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean flipped;
        try {
            int channel = activity.device.getChannelNo() == null ? 1 : Integer.parseInt(activity.device.getChannelNo());
            flipped = EZOpenSDK.getInstance().controlVideoFlip(activity.device.getMonitorDeviceSn(), channel,
                    EZConstants.EZPTZDisplayCommand.EZPTZDisplayCommandFlip);
        } catch (Exception e) {
            LogUtils.log(e);
            flipped = false;
        }
        final boolean done = flipped;
        activity.runOnUiThread(() -> {
            activity.dismissLoading();
            if (!done) {
                activity.switch_tv.setChecked(!activity.switch_tv.isChecked());
            }
        });
    }
}
