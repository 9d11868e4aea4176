/*
 * Receives found devices from both LAN search SDKs, through the SADP device-find callback and the
 * NetSDK search callback, and stores each one in the shared LanNetworkConfig, keyed by MAC and
 * serial read from C-string fields. Each instance is tied to one session number, and results
 * arriving after config.activeSession has moved on are dropped.
 */
package com.galviren.camera.monitor;

import com.company.NetSDK.CB_fSearchDevicesCBEx;
import com.company.NetSDK.DEVICE_NET_INFO_EX2;
import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;

// Stores devices found by either LAN search SDK while the search session is current.
public final class LanSearchCallback
        implements DeviceFindCallBack, CB_fSearchDevicesCBEx
{
    public final LanNetworkConfig config;
    public final long session;

    public LanSearchCallback(LanNetworkConfig config, long session)
    {
        this.config = config;
        this.session = session;
    }

    @Override
    public final void fDeviceFindCallBack(SADP_DEVICE_INFO info)
    {
        if (info != null)
        {
            if (config.activeSession != session)
            {
                return;
            }
            config.storeDeviceInfo(session, LanNetworkConfig.readCString(info.szMAC), LanNetworkConfig.readCString(info.szSerialNO), info);
        }
    }

    @Override
    public final void invoke(long realHandle, DEVICE_NET_INFO_EX2 deviceInfo)
    {
        if (deviceInfo != null)
        {
            if (config.activeSession != session)
            {
                return;
            }
            // The NetSDK info is stored as the result of LanNetworkConfig.deepCopy, while the SADP
            // info object is stored as received.
            config.storeDeviceInfo(session, LanNetworkConfig.readCString(deviceInfo.stuDevInfo.szMac), LanNetworkConfig.readCString(deviceInfo.stuDevInfo.szSerialNo), LanNetworkConfig.deepCopy(deviceInfo));
        }
    }
}
