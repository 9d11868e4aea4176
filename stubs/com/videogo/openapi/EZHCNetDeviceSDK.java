/*
 * Stand-in (stubs/) for the absent EZ SDK's LAN device access: search and activation through the
 * SADP stand-in (com.hikvision.sadp.Sadp) over the virtual cloud's LAN devices.
 */
package com.videogo.openapi;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import com.oblatix.hcnetsdk.EZSADPDeviceInfo;

import java.nio.charset.StandardCharsets;

/**
 * Searches and activates LAN devices through the in-process Sadp singleton rather than the
 * network. Each startLocalSearch replaces the earlier search and returns true, and byte fields are
 * read up to their first zero byte.
 */
public class EZHCNetDeviceSDK {
    private static final EZHCNetDeviceSDK INSTANCE = new EZHCNetDeviceSDK();

    private DeviceFindCallBack search;

    public interface SadpDeviceFoundListener {
        void onDeviceFound(EZSADPDeviceInfo deviceInfo);
    }

    public static EZHCNetDeviceSDK getInstance() {
        return INSTANCE;
    }

    public synchronized boolean startLocalSearch(final SadpDeviceFoundListener listener) {
        stopLocalSearch();
        search = new DeviceFindCallBack() {
            @Override
            public void fDeviceFindCallBack(SADP_DEVICE_INFO info) {
                listener.onDeviceFound(new EZSADPDeviceInfo(read(info.szSerialNO), read(info.szMAC),
                        read(info.szIPv4Address), info.dwPort, info.wHttpPort & 0xFFFF, read(info.szDevDesc),
                        info.byActivated == 1));
            }
        };
        Sadp.getInstance().addSearch(search);
        return true;
    }

    public synchronized void stopLocalSearch() {
        if (search != null) {
            Sadp.getInstance().removeSearch(search);
            search = null;
        }
    }

    /** 1 on success; otherwise Sadp.SADP_GetLastError tells why. */
    public int activeDeviceWithSerial(String deviceSerial, String password) {
        return Sadp.getInstance().activate(deviceSerial, password);
    }

    private static String read(byte[] field) {
        int length = 0;
        while (length < field.length && field[length] != 0) {
            length++;
        }
        return new String(field, 0, length, StandardCharsets.UTF_8);
    }
}
