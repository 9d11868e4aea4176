/*
 * Stand-in (stubs/) for the device-add module's engine (Imou/LC device-add SDK): it holds the
 * open-API access token the LC cloud was initialised with (empty until something signs in), and
 * the sub-account token the play and talk calls carry, the open-API module's (TokenHelper).
 */
package com.mm.android.deviceaddmodule;

import com.mm.android.mobilecommon.openapi.TokenHelper;

public class LCDeviceEngine {
    private static LCDeviceEngine instance;
    public String accessToken;
    public String subAccessToken;

    public static synchronized LCDeviceEngine newInstance() {
        if (instance == null) {
            instance = new LCDeviceEngine();
        }
        instance.subAccessToken = TokenHelper.getInstance().subAccessToken;
        return instance;
    }
}
