/*
 * Adapts both SDK device-search callback interfaces to a single path. Each discovered device's
 * network info is passed, together with the stored TplinkFlipCallback, to
 * LcDeviceInitSearch.NativeSearch.onDeviceInfo.
 */
package com.galviren.camera.monitor;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.CB_fSearchDevicesCBEx;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.DEVICE_NET_INFO_EX2;

public final class DeviceSearchCallback implements CB_fSearchDevicesCB, CB_fSearchDevicesCBEx {
    public final TplinkFlipCallback callback;

    public DeviceSearchCallback(TplinkFlipCallback callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(long handle, DEVICE_NET_INFO_EX2 deviceInfoEx2) {
        // The extended callback ignores a null record and forwards only its embedded stuDevInfo.
        if (deviceInfoEx2 != null) {
            DEVICE_NET_INFO_EX deviceInfo = deviceInfoEx2.stuDevInfo;
            LcDeviceInitSearch.NativeSearch.onDeviceInfo(this.callback, deviceInfo);
        }
    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX deviceInfo) {
        // The plain callback forwards the record as it is, without a null check.
        LcDeviceInitSearch.NativeSearch.onDeviceInfo(this.callback, deviceInfo);
    }
}
