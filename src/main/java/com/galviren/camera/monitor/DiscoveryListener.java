/*
 * Turns device-found callbacks from two LAN discovery SDKs into flat maps and passes each map to
 * the listener held by the ChannelBroadcastDiscovery. Both paths drop null device info and share
 * the keys brand, ip, mac, serial, servicePort and activationStatus; only the SADP path adds
 * httpPort and model.
 */
package com.galviren.camera.monitor;

import com.oblatix.hcnetsdk.EZSADPDeviceInfo;
import com.lorreno.opensdk.device.LCOpenSDK_SearchDevices;
import com.lorreno.opensdk.media.DeviceInitInfo;
import com.videogo.openapi.EZHCNetDeviceSDK;

import java.util.HashMap;

/**
 * Bridges Hikvision/OBLATIX SADP and Imou discovery callbacks into device maps passed to
 * the {@link ChannelBroadcastDiscovery} listener.
 */
public final class DiscoveryListener implements EZHCNetDeviceSDK.SadpDeviceFoundListener,
        LCOpenSDK_SearchDevices.ISearchDeviceListener {
    public final ChannelBroadcastDiscovery discovery;

    public DiscoveryListener(ChannelBroadcastDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void onDeviceFound(EZSADPDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        HashMap<String, Object> event = new HashMap<>();
        // The SDK's own flag decides between the two brand strings for SADP results.
        event.put("brand", deviceInfo.isOblatixDevice() ? "oblatix" : "hikvision");
        event.put("ip", deviceInfo.getLocalIp());
        event.put("mac", deviceInfo.getDeviceMac());
        event.put("serial", deviceInfo.getDeviceSerial());
        event.put("httpPort", deviceInfo.getHttpPort());
        event.put("servicePort", deviceInfo.getLocalPort());
        event.put("model", deviceInfo.getDeviceTypeDes());
        // Activated devices report 2 and all others report 1.
        event.put("activationStatus", deviceInfo.isActived() ? 2 : 1);
        discovery.listener.accept(event);
    }

    @Override
    public void onDeviceSearched(String deviceId, DeviceInitInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("brand", "imou");
        event.put("ip", deviceInfo.mIp);
        event.put("mac", deviceInfo.mMac);
        // Imou passes the serial as the separate deviceId argument, not inside deviceInfo.
        event.put("serial", deviceId);
        // Keeps only the low two bits of the init status, so the value runs from 0 to 3; for
        // example, 6 (binary 110) becomes 2.
        event.put("activationStatus", deviceInfo.mInitStatus & 3);
        event.put("servicePort", deviceInfo.mPort);
        discovery.listener.accept(event);
    }
}
