/*
 * Each call reads or changes the in-memory devices of VirtualLan, where the real device SDK talks
 * to hardware over the network. One counter hands out search and login handles, LOGINS maps a
 * login handle to a device serial, SEARCHES holds running broadcast searches, and fail stores an
 * error code for GetLastError. Calls taking loginId find a device only after
 * LoginWithHighLevelSecurity or loginBySerial and before Logout.
 */
package com.company.NetSDK;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * NetSDK stand-in: the device SDK's calls, done against the virtual devices of VirtualLan (search,
 * login, Wi-Fi list and set, address change, record query, PTZ, account change). Error codes:
 * 1 no such device or handle, 2 wrong password, 3 not allowed in the device's state.
 */
public final class INetSDK {
    private static final AtomicLong HANDLES = new AtomicLong(1);
    private static final Map<Long, String> LOGINS = new ConcurrentHashMap<>();
    private static final Map<Long, Thread> SEARCHES = new ConcurrentHashMap<>();
    private static volatile int lastError;

    private INetSDK() {
    }

    public static int GetLastError() {
        return lastError;
    }

    private static boolean fail(int code) {
        lastError = code;
        return false;
    }

    private static VirtualLan.Device loggedIn(long loginId) {
        String serial = LOGINS.get(loginId);
        return serial == null ? null : VirtualLan.bySerial(serial);
    }

    /** Broadcast search: every device answers once, on the search's own thread. */
    public static long StartSearchDevicesEx(NET_IN_STARTSERACH_DEVICE in, NET_OUT_STARTSERACH_DEVICE out) {
        if (in == null || in.cbSearchDevices == null) {
            fail(3);
            return 0;
        }
        final long handle = HANDLES.getAndIncrement();
        final CB_fSearchDevicesCBEx cb = in.cbSearchDevices;
        Thread t = new Thread(() -> {
            for (VirtualLan.Device d : VirtualLan.devices()) {
                // StopSearchDevices is noticed only here, between devices: a callback already
                // running finishes, and the remaining devices are skipped.
                if (!SEARCHES.containsKey(handle)) {
                    return;
                }
                DEVICE_NET_INFO_EX2 info = new DEVICE_NET_INFO_EX2();
                info.stuDevInfo = VirtualLan.info(d);
                VirtualLan.put("127.0.0.1", info.szLocalIP);
                cb.invoke(handle, info);
            }
        }, "NetSDK-search-" + handle);
        t.setDaemon(true);
        SEARCHES.put(handle, t);
        t.start();
        return handle;
    }

    public static boolean StopSearchDevices(long handle) {
        if (SEARCHES.remove(handle) == null) {
            return fail(1);
        }
        return true;
    }

    /** Unicast search: the devices at the given addresses answer before this returns. */
    public static boolean SearchDevicesByIPs(DEVICE_IP_SEARCH_INFO in, CB_fSearchDevicesCB cb, int timeout) {
        if (in == null || cb == null || in.nIpNum <= 0) {
            return fail(3);
        }
        // The timeout argument is not used, and matching devices answer at once.
        for (int i = 0; i < in.nIpNum && i < in.szIP.length; i++) {
            VirtualLan.Device d = VirtualLan.byIp(VirtualLan.str(in.szIP[i]));
            if (d != null) {
                cb.invoke(VirtualLan.info(d));
            }
        }
        return true;
    }

    /** Changes a device's address; the password named in the record must be the device's. */
    public static boolean ModifyDeviceEx(NET_IN_MODIFY_IP in, NET_OUT_MODIFY_IP out, int timeout) {
        if (in == null || in.stuDevNetInfo == null) {
            return fail(3);
        }
        DEVICE_NET_INFO_EX info = in.stuDevNetInfo.stuDevInfo;
        VirtualLan.Device d = VirtualLan.byMac(VirtualLan.str(info.szMac));
        if (d == null) {
            return fail(1);
        }
        String password = VirtualLan.str(info.bNewWordLen ? info.szNewPassWord : info.szPassWord);
        if (!password.equals(d.password)) {
            return fail(2);
        }
        synchronized (VirtualLan.class) {
            d.dhcp = info.bDhcpEn;
            if (!info.bDhcpEn) {
                d.ip = VirtualLan.str(info.szIP);
                d.mask = VirtualLan.str(info.szSubmask);
                d.gateway = VirtualLan.str(info.szGateway);
            }
        }
        return true;
    }

    public static long LoginWithHighLevelSecurity(NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in,
                                                  NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out) {
        VirtualLan.Device d = VirtualLan.byIp(VirtualLan.str(in.szIP));
        if (d == null) {
            fail(1);
            return 0;
        }
        if (!VirtualLan.str(in.szUserName).equals(d.user) || !VirtualLan.str(in.szPassword).equals(d.password)) {
            out.nError = 2;
            fail(2);
            return 0;
        }
        long id = HANDLES.getAndIncrement();
        LOGINS.put(id, d.serial);
        return id;
    }

    /** Login by serial, as the P2P layer does for a device it reaches. */
    public static long loginBySerial(String serial) {
        VirtualLan.Device d = VirtualLan.bySerial(serial);
        if (d == null) {
            fail(1);
            return 0;
        }
        long id = HANDLES.getAndIncrement();
        LOGINS.put(id, d.serial);
        return id;
    }

    public static boolean Logout(long loginId) {
        return LOGINS.remove(loginId) != null || fail(1);
    }

    public static boolean QueryProductionDefinition(long loginId, SDK_PRODUCTION_DEFNITION def, int timeout) {
        VirtualLan.Device d = loggedIn(loginId);
        if (d == null) {
            return fail(1);
        }
        def.emWlanScanAndConfig = d.wlanScanMode;
        return true;
    }

    /** Config 88: the Wi-Fi networks the device sees. */
    public static boolean GetDevConfig(long loginId, int type, int channel, Object[] configs, Integer retLen, int timeout) {
        VirtualLan.Device d = loggedIn(loginId);
        if (d == null) {
            return fail(1);
        }
        if (type != 88 || configs == null || !(configs[0] instanceof SDKDEV_WLAN_DEVICE_LIST_EX)) {
            return fail(3);
        }
        SDKDEV_WLAN_DEVICE_LIST_EX list = (SDKDEV_WLAN_DEVICE_LIST_EX) configs[0];
        int n = 0;
        for (String[] w : d.wifiSeen) {
            SDKDEV_WLAN_DEVICE_EX e = list.lstWlanDev[n++];
            VirtualLan.put(w[0], e.szSSID);
            e.nRSSIQuality = Integer.parseInt(w[1]);
            e.byAuthMode = Byte.parseByte(w[2]);
            e.byEncrAlgr = Byte.parseByte(w[3]);
        }
        list.bWlanDevCount = (byte) n;
        return true;
    }

    /** State 69: the device's interfaces. The count goes to retLen, which Java can't hand back. */
    public static boolean QueryDevStateEx(long loginId, int type, SDKDEV_NETINTERFACE_INFO[] infos, int timeout, Integer retLen) {
        if (loggedIn(loginId) == null) {
            return fail(1);
        }
        // The type argument is not checked, so any call writes eth0 and wlan0 into the first two
        // entries.
        VirtualLan.put("eth0", infos[0].szName);
        VirtualLan.put("wlan0", infos[1].szName);
        return true;
    }

    /** Info 25: an access-point scan. */
    public static boolean QueryDevInfo(long loginId, int type, Object in, Object out, Object reserved, int timeout) {
        VirtualLan.Device d = loggedIn(loginId);
        if (d == null) {
            return fail(1);
        }
        if (type != 25 || !(out instanceof NET_OUT_WLAN_ACCESSPOINT)) {
            return fail(3);
        }
        NET_OUT_WLAN_ACCESSPOINT o = (NET_OUT_WLAN_ACCESSPOINT) out;
        int n = 0;
        for (String[] w : d.wifiSeen) {
            NET_WLAN_ACCESSPOINT_INFO e = o.stuInfo[n++];
            VirtualLan.put(w[0], e.szSSID);
            // The strength is 100 plus the stored quality, so a stored -40 gives 60.
            e.nStrength = 100 + Integer.parseInt(w[1]);
            e.nAuthMode = Integer.parseInt(w[2]);
            e.nEncrAlgr = Integer.parseInt(w[3]);
        }
        o.nCount = n;
        return true;
    }

    public static boolean GetDevWifiListInfo(NET_IN_GET_DEV_WIFI_LIST in, NET_OUT_GET_DEV_WIFI_LIST out, int timeout) {
        VirtualLan.Device d = VirtualLan.byIp(VirtualLan.str(in.szDevIP));
        if (d == null) {
            return fail(1);
        }
        int n = 0;
        for (String[] w : d.wifiSeen) {
            SDKDEV_WLAN_DEVICE_EX e = out.stuWlanDev[n++];
            VirtualLan.put(w[0], e.szSSID);
            e.nRSSIQuality = Integer.parseInt(w[1]);
            e.byAuthMode = Byte.parseByte(w[2]);
            e.byEncrAlgr = Byte.parseByte(w[3]);
        }
        out.nWlanDevCount = n;
        return true;
    }

    public static boolean SetDevWifiInfo(NET_IN_SET_DEV_WIFI in, NET_OUT_SET_DEV_WIFI out, int timeout) {
        VirtualLan.Device d = VirtualLan.byIp(VirtualLan.str(in.szDevIP));
        if (d == null) {
            return fail(1);
        }
        return join(d, VirtualLan.str(in.szSSID), VirtualLan.str(in.szWPAKeys));
    }

    private static boolean join(VirtualLan.Device d, String ssid, String key) {
        for (String[] w : d.wifiSeen) {
            if (w[0].equals(ssid)) {
                synchronized (VirtualLan.class) {
                    d.joinedSsid = ssid;
                    d.joinedKey = key;
                }
                return true;
            }
        }
        return fail(3);
    }

    /** Writes the "WLan" config as JSON into the buffer. */
    public static boolean PacketData(String name, Object config, char[] buffer, int length) {
        if (!"WLan".equals(name) || !(config instanceof CFG_NETAPP_WLAN)) {
            return fail(3);
        }
        CFG_NETAPP_WLAN.Info info = ((CFG_NETAPP_WLAN) config).stuWlanInfo[0];
        String json;
        try {
            json = new JSONObject().put("ssid", VirtualLan.str(info.szSSID)).put("key", VirtualLan.str(info.szKeys[0]))
                    .put("encryption", info.nEncryption).put("enable", info.bEnable).toString();
        } catch (Exception e) {
            return fail(3);
        }
        if (json.length() >= length) {
            return fail(3);
        }
        json.getChars(0, json.length(), buffer, 0);
        buffer[json.length()] = 0;
        return true;
    }

    public static boolean ParseData(String name, char[] buffer, Object config, Object reserved) {
        if (!"WLan".equals(name) || !(config instanceof CFG_NETAPP_WLAN)) {
            return fail(3);
        }
        try {
            JSONObject json = new JSONObject(text(buffer));
            CFG_NETAPP_WLAN.Info info = ((CFG_NETAPP_WLAN) config).stuWlanInfo[0];
            VirtualLan.put(json.optString("ssid"), info.szSSID);
            VirtualLan.put(json.optString("key"), info.szKeys[0]);
            info.nEncryption = json.optInt("encryption");
            info.bEnable = json.optBoolean("enable");
            return true;
        } catch (Exception e) {
            return fail(3);
        }
    }

    private static String text(char[] buffer) {
        int n = 0;
        while (n < buffer.length && buffer[n] != 0) {
            n++;
        }
        return new String(buffer, 0, n);
    }

    public static boolean GetNewDevConfig(long loginId, String name, int channel, char[] out, int length, Integer error, int timeout) {
        VirtualLan.Device d = loggedIn(loginId);
        if (d == null) {
            return fail(1);
        }
        CFG_NETAPP_WLAN cfg = new CFG_NETAPP_WLAN();
        VirtualLan.put(d.joinedSsid, cfg.stuWlanInfo[0].szSSID);
        VirtualLan.put(d.joinedKey, cfg.stuWlanInfo[0].szKeys[0]);
        cfg.stuWlanInfo[0].bEnable = d.joinedSsid != null;
        return PacketData(name, cfg, out, length);
    }

    public static boolean SetNewDevConfig(long loginId, String name, int channel, char[] in, long length, Integer restart,
                                          Integer error, int timeout) {
        VirtualLan.Device d = loggedIn(loginId);
        if (d == null) {
            return fail(1);
        }
        CFG_NETAPP_WLAN cfg = new CFG_NETAPP_WLAN();
        if (!ParseData(name, in, cfg, null)) {
            return false;
        }
        return join(d, VirtualLan.str(cfg.stuWlanInfo[0].szSSID), VirtualLan.str(cfg.stuWlanInfo[0].szKeys[0]));
    }

    /**
     * Fills infos with the device's records of the channel that overlap the time range, in time
     * order. The count belongs in count, which Java can't hand back.
     */
    public static boolean QueryRecordFile(long loginId, int channel, int type, NET_TIME begin, NET_TIME end, Object card,
                                          NET_RECORDFILE_INFO[] infos, Integer count, int timeout, boolean byTime) {
        VirtualLan.Device d = loggedIn(loginId);
        if (d == null) {
            return fail(1);
        }
        long from = seconds(begin);
        long to = seconds(end);
        int n = 0;
        for (long[] r : d.records) {
            if (n >= infos.length) {
                break;
            }
            // A record is kept when it ends after the range starts and starts before the range
            // ends.
            if (r[0] == channel && r[2] > from && r[1] < to) {
                NET_RECORDFILE_INFO info = infos[n++];
                info.ch = channel;
                VirtualLan.put(d.serial + "_" + r[1], info.filename);
                // The size is invented: the record's length in seconds times 64, so a 60-second
                // record reports 3840.
                info.size = (int) (r[2] - r[1]) * 64;
                time(r[1], info.starttime);
                time(r[2], info.endtime);
            }
        }
        return true;
    }

    private static long seconds(NET_TIME t) {
        // This conversion and time both use the JVM's default time zone.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
        return c.getTimeInMillis() / 1000;
    }

    private static void time(long epoch, NET_TIME t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(epoch * 1000);
        t.dwYear = c.get(Calendar.YEAR);
        t.dwMonth = c.get(Calendar.MONTH) + 1;
        t.dwDay = c.get(Calendar.DAY_OF_MONTH);
        t.dwHour = c.get(Calendar.HOUR_OF_DAY);
        t.dwMinute = c.get(Calendar.MINUTE);
        t.dwSecond = c.get(Calendar.SECOND);
    }

    public static boolean SDKPTZControl(long loginId, int channel, int cmd, byte p1, byte p2, byte p3, boolean stop) {
        VirtualLan.Device d = loggedIn(loginId);
        if (d == null) {
            return fail(1);
        }
        synchronized (VirtualLan.class) {
            // Nothing moves: each command is only appended to the device's ptzCommands as channel,
            // cmd, the three params and 1 for stop.
            d.ptzCommands.add(new int[]{channel, cmd, p1, p2, p3, stop ? 1 : 0});
        }
        return true;
    }

    /** Type 6 changes the password: the old account must match the device's. */
    public static boolean OperateUserInfoNew(long loginId, int type, USER_INFO_NEW user, USER_INFO_NEW old, int timeout) {
        VirtualLan.Device d = loggedIn(loginId);
        if (d == null) {
            return fail(1);
        }
        if (type != 6) {
            return fail(3);
        }
        // Only the old password is compared, user names are not checked, and the new password
        // replaces the device's as given.
        if (!chars(old.passWord).equals(d.password)) {
            return fail(2);
        }
        d.password = chars(user.passWord);
        return true;
    }

    private static String chars(char[] c) {
        int n = 0;
        while (n < c.length && c[n] != 0) {
            n++;
        }
        return new String(c, 0, n);
    }
}
