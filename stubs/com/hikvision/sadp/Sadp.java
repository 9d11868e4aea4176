/*
 * Stand-in (stubs/) for the absent SADP (LAN discovery) SDK, over the devices of the virtual cloud
 * (com.videogo.cloud.VirtualCloud) that are on this LAN. A search reports each device shortly
 * after SADP_Start_V30 and after each SADP_SendInquiry. Password checks lock a device for 30
 * minutes after VirtualCloud.MAX_PASSWORD_TRIES wrong passwords.
 */
package com.hikvision.sadp;

import com.videogo.cloud.VirtualCloud;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Sadp {
    /** SADP_SetDeviceConfig command that sets the device's verification code. */
    public static final int SADP_SET_VERIFICATION_CODE = 9;
    private static final long LOCK_MS = 30 * 60 * 1000L;
    private static final Sadp INSTANCE = new Sadp();

    private final List<DeviceFindCallBack> searches = new ArrayList<>();
    private DeviceFindCallBack callback;
    private volatile int lastError;

    public static Sadp getInstance() {
        return INSTANCE;
    }

    public boolean SADP_Start_V30(DeviceFindCallBack callBack) {
        synchronized (searches) {
            callback = callBack;
        }
        // In this stub the LAN devices are reported once per inquiry, 100 ms later, so a device
        // that appears afterwards is heard only at the next SADP_SendInquiry or addSearch; the SDK
        // instead keeps listening and reports devices as they answer.
        inquire();
        return true;
    }

    public boolean SADP_SendInquiry() {
        inquire();
        return true;
    }

    public boolean SADP_Stop() {
        synchronized (searches) {
            callback = null;
        }
        return true;
    }

    public int SADP_GetLastError() {
        return lastError;
    }

    /** Lets another search of the same LAN (EZHCNetDeviceSDK) hear the answers. */
    public void addSearch(DeviceFindCallBack search) {
        synchronized (searches) {
            searches.add(search);
        }
        inquire();
    }

    public void removeSearch(DeviceFindCallBack search) {
        synchronized (searches) {
            searches.remove(search);
        }
    }

    private void inquire() {
        VirtualCloud.get().later(new Runnable() {
            @Override
            public void run() {
                List<DeviceFindCallBack> targets = new ArrayList<>();
                synchronized (searches) {
                    if (callback != null) {
                        targets.add(callback);
                    }
                    targets.addAll(searches);
                }
                for (VirtualCloud.Device device : VirtualCloud.get().lanDevices()) {
                    for (DeviceFindCallBack target : targets) {
                        target.fDeviceFindCallBack(describe(device));
                    }
                }
            }
        }, 100L);
    }

    static SADP_DEVICE_INFO describe(VirtualCloud.Device device) {
        SADP_DEVICE_INFO info = new SADP_DEVICE_INFO();
        synchronized (VirtualCloud.get()) {
            put(device.model, info.szDevDesc);
            put(device.serial, info.szSerialNO);
            put(device.mac, info.szMAC);
            put(device.lanIp, info.szIPv4Address);
            put(device.netmask, info.szIPv4SubnetMask);
            put(device.gateway, info.szIPv4Gateway);
            put("::", info.szIPv6Address);
            put("::", info.szIPv6Gateway);
            info.dwPort = device.port;
            info.wHttpPort = (short) device.httpPort;
            info.byDhcpEnabled = (byte) (device.dhcp ? 1 : 0);
            info.bySupport = 0x4;
            info.byActivated = (byte) (device.activated() ? 1 : 0);
            // describe always marks a device as found (1), so a search here never hears that a
            // device was updated or went offline, as the SDK reports when a device changes or
            // leaves the LAN.
            info.iResult = 1;
        }
        return info;
    }

    static void put(String value, byte[] field) {
        java.util.Arrays.fill(field, (byte) 0);
        if (value != null) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, field.length - 1));
        }
    }

    static String read(byte[] field) {
        int length = 0;
        while (length < field.length && field[length] != 0) {
            length++;
        }
        return new String(field, 0, length, StandardCharsets.UTF_8);
    }

    /** A LAN device by serial, or null with SADP_TIMEOUT as the last error. */
    private VirtualCloud.Device lanDevice(String serial) {
        VirtualCloud.Device device = VirtualCloud.get().find(serial);
        if (device == null || device.lanIp == null) {
            lastError = VirtualCloud.SADP_TIMEOUT;
            return null;
        }
        return device;
    }

    /**
     * Checks the admin password of an activated device, counting wrong ones. Returns 0 when it
     * matches, else the error (also kept as the last error).
     */
    public int checkPassword(VirtualCloud.Device device, String password, int wrongError, int lockedError) {
        synchronized (VirtualCloud.get()) {
            long now = System.currentTimeMillis();
            if (device.lockedUntil > now) {
                lastError = lockedError;
                return lockedError;
            }
            if (password.equals(device.adminPassword)) {
                device.passwordTriesLeft = VirtualCloud.MAX_PASSWORD_TRIES;
                return 0;
            }
            device.passwordTriesLeft--;
            if (device.passwordTriesLeft <= 0) {
                device.passwordTriesLeft = VirtualCloud.MAX_PASSWORD_TRIES;
                device.lockedUntil = now + LOCK_MS;
                lastError = lockedError;
                return lockedError;
            }
            lastError = wrongError;
            return wrongError;
        }
    }

    /** Activation: a device not yet activated takes a strong admin password (8+ chars, letters and digits). */
    public int activate(String serial, String password) {
        VirtualCloud.Device device = lanDevice(serial);
        if (device == null) {
            return 0;
        }
        synchronized (VirtualCloud.get()) {
            if (device.activated()) {
                lastError = VirtualCloud.SADP_ALREADY_ACTIVATED;
                return 0;
            }
            if (password == null || password.length() < 8 || !password.matches(".*[A-Za-z].*")
                    || !password.matches(".*[0-9].*")) {
                lastError = VirtualCloud.SADP_RISK_PASSWORD;
                return 0;
            }
            device.adminPassword = password;
        }
        lastError = 0;
        return 1;
    }

    /** Command 9 sets the verification code (6 to 12 letters or digits) given the admin password. */
    public boolean SADP_SetDeviceConfig(String serial, int command, SADP_VERIFICATION_CODE_INFO in,
                                        SADP_DEV_LOCK_INFO out) {
        VirtualCloud.Device device = lanDevice(serial);
        if (device == null) {
            return false;
        }
        if (command != SADP_SET_VERIFICATION_CODE || !device.activated()) {
            lastError = VirtualCloud.SADP_PASSWORD_ERROR;
            return false;
        }
        int error = checkPassword(device, read(in.szPassword), VirtualCloud.SADP_PASSWORD_ERROR, VirtualCloud.SADP_LOCKED);
        synchronized (VirtualCloud.get()) {
            out.byRetryTime = (byte) device.passwordTriesLeft;
            out.bySurplusLockTime = (byte) Math.max(0, (device.lockedUntil - System.currentTimeMillis() + 59999) / 60000);
        }
        if (error != 0) {
            return false;
        }
        String code = read(in.szVerificationCode);
        if (!code.matches("[A-Za-z0-9]{6,12}")) {
            lastError = VirtualCloud.SADP_ILLEGAL_VERIFICATION_CODE;
            return false;
        }
        synchronized (VirtualCloud.get()) {
            device.verifyCode = code;
        }
        lastError = 0;
        return true;
    }

    /** Changes the LAN settings of a device found by MAC; an activated one needs its admin password. */
    public int SADP_ModifyDeviceNetParam(String mac, String password, SADP_DEV_NET_PARAM param) {
        VirtualCloud.Device device = VirtualCloud.get().findByMac(mac);
        if (device == null) {
            lastError = VirtualCloud.SADP_TIMEOUT;
            return 0;
        }
        if (device.activated() && checkPassword(device, password, VirtualCloud.SADP_PASSWORD_ERROR,
                VirtualCloud.SADP_LOCKED) != 0) {
            return 0;
        }
        synchronized (VirtualCloud.get()) {
            device.dhcp = param.byDhcpEnabled == 1;
            device.lanIp = read(param.szIPv4Address);
            device.netmask = read(param.szIPv4SubnetMask);
            device.gateway = read(param.szIPv4Gateway);
            device.port = param.wPort;
            device.httpPort = param.wHttpPort;
        }
        lastError = 0;
        return 1;
    }
}
