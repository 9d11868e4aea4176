package com.lorreno.common.login;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.VirtualLan;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native P2P login layer. It reaches the devices of the NetSDK stand-in's
 * virtual LAN: a device it has been told about (addDevices) and that is on the LAN gets a tunnel
 * port and a NetSDK login; any other gets error 1 (not reachable). Ports are numbered from 40000,
 * one per device; nothing listens on them.
 */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private final Set<String> devices = new HashSet<>();
    private String server;
    private Object listener;
    private int lastErrNo;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void configCPacket() {
    }

    public synchronized void initSDK(String host) {
        server = host;
    }

    public synchronized void initP2PSeverAfterSDKEx(String host, String user, String pwd, int port, String authId,
                                                    String token, boolean relay) {
        server = host + ":" + port;
    }

    public synchronized void initP2PSeverAfterSDK(String host, int port, String user, String pwd, boolean relay) {
        server = host + ":" + port;
    }

    public synchronized void setListener(Object listener) {
        this.listener = listener;
    }

    /** JSON array of {"Sn": serial, ...}. */
    public synchronized void addDevices(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                devices.add(array.getJSONObject(i).optString("Sn"));
            }
        } catch (Exception ignored) {
        }
    }

    private synchronized int reach(String serial) {
        if (server == null || !devices.contains(serial) || VirtualLan.bySerial(serial) == null) {
            lastErrNo = 1;
            return 0;
        }
        int index = 0;
        for (VirtualLan.Device d : VirtualLan.devices()) {
            if (d.serial.equalsIgnoreCase(serial)) {
                break;
            }
            index++;
        }
        return 40000 + index;
    }

    public int getP2PPort(String json, int timeout) {
        try {
            return reach(new JSONObject(json).optString("Sn"));
        } catch (Exception e) {
            return 0;
        }
    }

    public int getP2PPortAsync(String deviceId, int type, int port, String user, String password, String productId,
                               int timeout) {
        return reach(deviceId);
    }

    public int getUpgradePort(String deviceId, int port, int timeout) {
        return reach(deviceId);
    }

    public long getNetSDKHandler(String json, int timeout, boolean reuse) {
        try {
            String serial = new JSONObject(json).optString("Sn");
            if (reach(serial) == 0) {
                return 0;
            }
            return INetSDK.loginBySerial(serial);
        } catch (Exception e) {
            return 0;
        }
    }

    public synchronized int getErrNo(String key) {
        return lastErrNo;
    }

    public void reConnectAll() {
    }

    public void disConnectAll() {
    }
}
