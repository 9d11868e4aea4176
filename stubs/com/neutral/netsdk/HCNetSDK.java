/*
 * Stand-in (stubs/) for the absent HCNetSDK, reaching the virtual cloud's devices
 * (com.videogo.cloud.VirtualCloud) by address: a device waiting in AP mode answers on its hotspot
 * address, others on their LAN address (all loopback). Login takes user admin and the admin
 * password (wrong ones count towards the lock kept by the SADP stand-in). Commands 307 / 306 read
 * and write the Wi-Fi settings; writing them makes a waiting device join that Wi-Fi and go online.
 */
package com.neutral.netsdk;

import com.hikvision.sadp.Sadp;
import com.videogo.cloud.VirtualCloud;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HCNetSDK {
    public static final int NET_DVR_GET_WIFI_CFG = 307;
    public static final int NET_DVR_SET_WIFI_CFG = 306;
    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private final Map<Integer, VirtualCloud.Device> sessions = new HashMap<>();
    private int nextUserId;
    private volatile int lastError;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Always reports success without setting anything up, whereas the real library's init prepares
     * the SDK and can fail.
     */
    public boolean NET_DVR_Init() {
        return true;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        VirtualCloud.Device device = VirtualCloud.get().findByIp(ip);
        if (device == null || port != device.port) {
            lastError = VirtualCloud.NET_CONNECT_FAILED;
            return -1;
        }
        if (!device.activated() || !"admin".equals(user)) {
            lastError = VirtualCloud.NET_PASSWORD_ERROR;
            return -1;
        }
        int error = Sadp.getInstance().checkPassword(device, password == null ? "" : password,
                VirtualCloud.NET_PASSWORD_ERROR, VirtualCloud.NET_LOCKED);
        if (error != 0) {
            lastError = error;
            return -1;
        }
        byte[] serial = device.serial.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(serial, 0, info.sSerialNumber, 0, Math.min(serial.length, info.sSerialNumber.length));
        info.byChanNum = (byte) device.cameras.size();
        synchronized (sessions) {
            int userId = nextUserId++;
            sessions.put(userId, device);
            lastError = 0;
            return userId;
        }
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        synchronized (sessions) {
            return sessions.remove(userId) != null;
        }
    }

    private VirtualCloud.Device session(int userId) {
        synchronized (sessions) {
            VirtualCloud.Device device = sessions.get(userId);
            if (device == null) {
                lastError = VirtualCloud.NET_CONNECT_FAILED;
            }
            return device;
        }
    }

    public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_WIFI_CFG cfg) {
        VirtualCloud.Device device = session(userId);
        if (device == null) {
            return false;
        }
        if (command != NET_DVR_GET_WIFI_CFG) {
            lastError = VirtualCloud.NET_NOT_SUPPORT;
            return false;
        }
        synchronized (VirtualCloud.get()) {
            put(device.wifiSsid, cfg.sEssid);
            put(device.wifiPassword, cfg.wpa_psk.sKeyInfo);
            cfg.wpa_psk.dwKeyLength = device.wifiPassword == null ? 0 : device.wifiPassword.length();
            cfg.dwSecurity = device.wifiPassword == null || device.wifiPassword.isEmpty() ? 0 : 4;
            cfg.dwMode = 0;
        }
        return true;
    }

    public boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, NET_DVR_WIFI_CFG cfg) {
        VirtualCloud.Device device = session(userId);
        if (device == null) {
            return false;
        }
        if (command != NET_DVR_SET_WIFI_CFG) {
            lastError = VirtualCloud.NET_NOT_SUPPORT;
            return false;
        }
        String ssid = read(cfg.sEssid, cfg.sEssid.length);
        String password = cfg.dwSecurity == 0 ? "" : read(cfg.wpa_psk.sKeyInfo, cfg.wpa_psk.dwKeyLength);
        synchronized (VirtualCloud.get()) {
            device.joinWifi(ssid, password);
        }
        return true;
    }

    private static void put(String value, byte[] field) {
        Arrays.fill(field, (byte) 0);
        if (value != null) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, field.length));
        }
    }

    private static String read(byte[] field, int max) {
        int length = 0;
        while (length < Math.min(max, field.length) && field[length] != 0) {
            length++;
        }
        return new String(field, 0, length, StandardCharsets.UTF_8);
    }
}
