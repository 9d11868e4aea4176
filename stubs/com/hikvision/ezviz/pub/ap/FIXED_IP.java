/*
 * Stand-in (stubs/) for the Hik AP configuration SDK's device hotspot addresses: both kinds of
 * wireless camera answer at the setting hik.ap.host (this machine; the virtual cloud sets it to
 * 127.0.0.1, where its devices in AP mode answer).
 */
package com.hikvision.ezviz.pub.ap;

public final class FIXED_IP {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public String getWIRELESS_IPC_HC() {
            return System.getProperty("hik.ap.host", "127.0.0.1");
        }

        public String getWIRELESS_IPC_YS() {
            return System.getProperty("hik.ap.host", "127.0.0.1");
        }
    }
}
