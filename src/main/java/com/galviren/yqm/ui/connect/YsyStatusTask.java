/*
 * With the EZ cloud signed in, the configured YSY device is looked up there rather than on the
 * server (off the main thread): online, it is verified (verifyDevice with its name); otherwise it
 * is looked up again 5 s later.
 */
package com.galviren.yqm.ui.connect;

import com.galviren.yqm.tools.LogUtils;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

public final class YsyStatusTask implements Runnable {
    public final ConnectFragment fragment;
    public final ScanResult scanResult;

    public YsyStatusTask(ConnectFragment fragment, ScanResult scanResult) {
        this.fragment = fragment;
        this.scanResult = scanResult;
    }

    @Override
    public void run() {
        EZDeviceInfo info = null;
        try {
            info = EZOpenSDK.getInstance().getDeviceInfo(scanResult.getSn());
        } catch (BaseException e) {
            LogUtils.error(e);
        }
        if (info != null && info.getStatus() == 1) {
            final String name = info.getDeviceName();
            fragment.activity.runOnUiThread(() -> fragment.verifyDevice(name));
        } else {
            fragment.delayedStatusCheck();
        }
    }
}
