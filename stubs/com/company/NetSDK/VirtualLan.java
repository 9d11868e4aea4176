package com.company.NetSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * NetSDK stand-in: the LAN that INetSDK sees, holding the virtual devices it searches, logs into
 * and configures. One device is there from the start (serial from the setting lc.netsdk.serial,
 * default LC0000000001, at 127.0.0.10, password from lc.netsdk.password, default admin123);
 * a test or the start can add others.
 */
public final class VirtualLan {
    /** A device on the LAN. */
    public static final class Device {
        public String serial;
        public String mac;
        public String ip;
        public String mask = "255.255.255.0";
        public String gateway = "127.0.0.1";
        public boolean dhcp;
        public String user = "admin";
        public String password;
        /** Low two bits: 1 not initialized, 2 initialized (NetSDK's byInitStatus). */
        public int initStatus = 2;
        /** 2 when the device scans access points itself (Wi-Fi list through QueryDevInfo). */
        public int wlanScanMode = 2;
        public final List<String[]> wifiSeen = new ArrayList<>();
        public String joinedSsid;
        public String joinedKey;
        /** Records as {channel, begin epoch s, end epoch s}. */
        public final List<long[]> records = new ArrayList<>();
        public final List<int[]> ptzCommands = new ArrayList<>();

        public Device(String serial, String mac, String ip, String password) {
            this.serial = serial;
            this.mac = mac;
            this.ip = ip;
            this.password = password;
            wifiSeen.add(new String[]{"Shop-WiFi", "-40", "6", "4"});
            wifiSeen.add(new String[]{"Guest", "-70", "0", "0"});
        }
    }

    private static final List<Device> DEVICES = new ArrayList<>();

    static {
        reset();
    }

    private VirtualLan() {
    }

    /** Back to the one default device. */
    public static synchronized void reset() {
        DEVICES.clear();
        DEVICES.add(new Device(System.getProperty("lc.netsdk.serial", "LC0000000001"), "3c:ef:8c:00:00:01",
                "127.0.0.10", System.getProperty("lc.netsdk.password", "admin123")));
    }

    public static synchronized void add(Device device) {
        DEVICES.add(device);
    }

    public static synchronized List<Device> devices() {
        return new ArrayList<>(DEVICES);
    }

    public static synchronized Device bySerial(String serial) {
        for (Device d : DEVICES) {
            if (d.serial.equalsIgnoreCase(serial)) {
                return d;
            }
        }
        return null;
    }

    public static synchronized Device byIp(String ip) {
        for (Device d : DEVICES) {
            if (d.ip.equals(ip)) {
                return d;
            }
        }
        return null;
    }

    public static synchronized Device byMac(String mac) {
        for (Device d : DEVICES) {
            if (d.mac.equalsIgnoreCase(mac)) {
                return d;
            }
        }
        return null;
    }

    static String str(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    static void put(String s, byte[] into) {
        java.util.Arrays.fill(into, (byte) 0);
        byte[] v = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(v, 0, into, 0, Math.min(v.length, into.length - 1));
    }

    static DEVICE_NET_INFO_EX info(Device d) {
        DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
        put(d.ip, info.szIP);
        put(d.mask, info.szSubmask);
        put(d.gateway, info.szGateway);
        put(d.mac, info.szMac);
        put(d.serial, info.szSerialNo);
        put("IPC", info.szDeviceType);
        put(d.user, info.szUserName);
        info.bDhcpEn = d.dhcp;
        info.byInitStatus = (byte) d.initStatus;
        return info;
    }
}
