package com.mm.android.mobilecommon.openapi;

/**
 * Stand-in for the open-API module's settings: the server address and the app's id and secret
 * that sign each request. The setting lc.openapi.host (a system property, host:port) sends the
 * requests to http://host:port instead, a stand-in on this machine in runs and tests.
 */
public final class CONST {
    public static final String METHOD_UNBINDDEVICEINFO = "unBindDeviceInfo";

    static volatile String host = "";
    static volatile String appId = "";
    static volatile String appSecret = "";

    private CONST() {
    }

    public static void makeEnv(String url, String id, String secret) {
        if ("standin".equals(System.getProperty("lc.openapi.host"))) {
            try {
                System.setProperty("lc.openapi.host", OpenApiServer.shared().address());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        host = url == null ? "" : url;
        appId = id == null ? "" : id;
        appSecret = secret == null ? "" : secret;
    }

    static String baseUrl() {
        String override = System.getProperty("lc.openapi.host");
        if (override != null && !override.isEmpty()) {
            return "http://" + override;
        }
        return host;
    }
}
