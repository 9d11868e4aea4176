package com.lorreno.opensdk.data;

import android.os.Build;

import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.api.client.ClientEnvironment;

/**
 * Who the client event reports come from: the account's token, the client kind and model, the SDK
 * version and the open API's domain.
 */
public final class ErrorReplyRunnable {
    private static final ErrorReplyRunnable INSTANCE = new ErrorReplyRunnable();
    private static final String SDK_VERSION = "3.12.12";

    private ErrorReplyRunnable() {
    }

    public static ErrorReplyRunnable getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return LCOpenSDK_Api.getToken();
    }

    public String getClientType() {
        return "phone";
    }

    public String getClientMac() {
        return "";
    }

    public String getMobileType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getDomain() {
        return ClientEnvironment.getHost();
    }
}
