package com.lorreno.common;

import com.company.NetSDK.VirtualLan;

import org.json.JSONObject;

/**
 * Stand-in for the native WSSE HTTP client the SDK talks to devices with, over the P2P layer's
 * local ports (40000 + the device's place on the NetSDK stand-in's LAN).
 */
public final class HttpWsseClient {
    private HttpWsseClient() {
    }

    public static final class ClientInterface {
        private ClientInterface() {
        }

        /** Starts a firmware upgrade; the reply names the device and whether it accepted. */
        public static String upgradeDevice(String ip, int port, boolean https, String deviceId, String user, String password) {
            VirtualLan.Device device = VirtualLan.bySerial(deviceId);
            boolean accepted = device != null && port > 0 && device.user.equals(user) && device.password.equals(password);
            try {
                return new JSONObject().put("deviceId", deviceId).put("accepted", accepted).toString();
            } catch (Exception e) {
                return "";
            }
        }
    }
}
