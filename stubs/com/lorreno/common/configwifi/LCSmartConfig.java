package com.lorreno.common.configwifi;

import com.company.NetSDK.VirtualLan;

/**
 * Stand-in for the native quick provisioning (multicast and sound wave): while it runs, the device
 * with this serial on the NetSDK stand-in's LAN that sees the network joins it, after one send
 * period (a tenth of the timeout). startConfig answers 0 when sending starts, -1 while another
 * provisioning runs or without a serial or network.
 */
public final class LCSmartConfig {
    public enum ConfigType {
        LCConfigWifi_Type_Multicast, LCConfigWifi_Type_ALL
    }

    private static Thread sender;

    private LCSmartConfig() {
    }

    public static synchronized int startConfig(final String serial, final String ssid, final String password, String bssid,
                                               ConfigType type, String security, boolean lowPower, final int timeout,
                                               int soundWaveVersion) {
        if (sender != null || serial == null || serial.isEmpty() || ssid == null || ssid.isEmpty()) {
            return -1;
        }
        sender = new Thread(() -> {
            try {
                Thread.sleep(Math.max(timeout / 10, 1));
            } catch (InterruptedException e) {
                return;
            }
            VirtualLan.Device device = VirtualLan.bySerial(serial);
            if (device == null) {
                return;
            }
            synchronized (VirtualLan.class) {
                for (String[] w : device.wifiSeen) {
                    if (w[0].equals(ssid)) {
                        device.joinedSsid = ssid;
                        device.joinedKey = password;
                    }
                }
            }
        }, "LCSmartConfig");
        sender.setDaemon(true);
        sender.start();
        return 0;
    }

    public static synchronized void stopConfig() {
        if (sender != null) {
            sender.interrupt();
            sender = null;
        }
    }
}
