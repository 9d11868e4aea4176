package com.lorreno.opensdk.api.client;

import android.content.Context;

/**
 * The open API's setting: the app context, the server host, and the app id and secret that sign
 * requests and key the body encryption. The setting lc.openapi.host (a system property) points the
 * client at another host, a stand-in on this machine in runs and tests.
 */
public final class ClientEnvironment {
    private static Context context;
    private static String host = "";
    private static String bodyAk = "";
    private static String bodySk = "";
    private static String prefixUri = "";

    private ClientEnvironment() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() == null ? c : c.getApplicationContext();
    }

    /** The host the client calls: the setting when given, else the one set at init. */
    public static String getHost() {
        String override = System.getProperty("lc.openapi.host");
        return override != null && !override.isEmpty() ? override : host;
    }

    public static void setHost(String h) {
        host = h == null ? "" : h.replaceFirst("^https?://", "");
    }

    public static String getBodyAk() {
        return bodyAk;
    }

    public static String getBodySk() {
        return bodySk;
    }

    public static void setBodyKeys(String ak, String sk) {
        bodyAk = ak == null ? "" : ak;
        bodySk = sk == null ? "" : sk;
    }

    public static String getPrefixUri() {
        return prefixUri;
    }
}
