/*
 * Stand-in (stubs/) for the Hik AP configuration SDK (com.hikvision.ezviz.pub, not in the tree),
 * acting on the virtual cloud (com.videogo.cloud.VirtualCloud): the phone is on the device's
 * hotspot, the device found there (at the given address, in AP mode, with this serial and verify
 * code) joins the router Wi-Fi it is given and reaches the platform a second later. A device that
 * is not there, or a wrong verify code, fails.
 */
package com.hikvision.ezviz.pub;

import com.hikvision.ezviz.pub.ap.ApConfigInfo;
import com.videogo.cloud.VirtualCloud;

import java.util.ArrayList;
import java.util.List;

public final class YsApManager {
    public static final int ERROR_DEVICE_NOT_FOUND = 1;
    public static final int ERROR_VERIFY_CODE = 2;

    public static final YsApManager INSTANCE = new YsApManager();

    /** How an activation ends, on the main thread. */
    public interface ActivateCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    private final List<Runnable> steps = new ArrayList<>();

    private YsApManager() {
    }

    public void activate(final ApConfigInfo info, final ActivateCallback callback) {
        VirtualCloud.get().cancelSteps(steps);
        final VirtualCloud.Device device = VirtualCloud.get().findByIp(info.getFixedIP());
        if (device == null || !device.apMode || !device.serial.equals(info.getDeviceSN())) {
            VirtualCloud.get().schedule(steps, () -> callback.onFailed(ERROR_DEVICE_NOT_FOUND, "device not found"));
            return;
        }
        if (!device.verifyCode.equals(info.getVerifyCode())) {
            VirtualCloud.get().schedule(steps, () -> callback.onFailed(ERROR_VERIFY_CODE, "wrong verify code"));
            return;
        }
        VirtualCloud.get().schedule(steps, () -> {
            synchronized (VirtualCloud.get()) {
                device.joinWifi(info.getWifiBSSID(), info.getWifiPwd());
            }
            callback.onSuccess();
        });
    }
}
