/*
 * Stand-in (stubs/) for the device-add module's engine (Imou/LC device-add SDK): it holds the
 * open-API access token the LC cloud was initialised with (empty until something signs in).
 */
package com.mm.android.deviceaddmodule;

public class LCDeviceEngine {
    private static LCDeviceEngine instance;
    public String accessToken;

    public static synchronized LCDeviceEngine newInstance() {
        if (instance == null) {
            instance = new LCDeviceEngine();
        }
        return instance;
    }
}
