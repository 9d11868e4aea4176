package com.mm.android.mobilecommon.openapi;

/**
 * Stand-in for the open-API module's token holder: the account's access token and the sub-account
 * token the device calls use.
 */
public final class TokenHelper {
    private static final TokenHelper INSTANCE = new TokenHelper();

    public volatile String accessToken = "";
    public volatile String subAccessToken = "";

    private TokenHelper() {
    }

    public static TokenHelper getInstance() {
        return INSTANCE;
    }
}
