package com.lorreno.opensdk.api.utils.ssl;

/**
 * Keeps the host the open-API client talks to, for its TLS checks.
 */
public final class TrustAllX509TrustManager {
    private static volatile String host;

    private TrustAllX509TrustManager() {
    }

    public static void setHost(String h) {
        host = h;
    }

}
