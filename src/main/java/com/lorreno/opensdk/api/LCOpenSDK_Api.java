package com.lorreno.opensdk.api;

import android.text.TextUtils;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.Client;
import com.lorreno.opensdk.api.client.ClientEnvironment;
import com.lorreno.opensdk.api.client.ProxyServerParameter;

/**
 * The open API: init with the app's id and secret, then requests to the server host.
 */
public final class LCOpenSDK_Api {
    private static volatile String token = "";

    private LCOpenSDK_Api() {
    }

    public static void setSystem(String appId, String appSecret) {
        ClientEnvironment.setBodyKeys(appId, appSecret);
    }

    /** 0 when the parameters are usable, -1 without a context or host. */
    public static int initOpenApi(InitParams params) {
        if (params == null || params.context == null || TextUtils.isEmpty(params.host)) {
            return -1;
        }
        ClientEnvironment.setContext(params.context);
        ClientEnvironment.setHost(params.host);
        token = params.token == null ? "" : params.token;
        return 0;
    }

    public static String getToken() {
        return token;
    }

    public static BaseResponse request(BaseRequest request, int timeout) throws Exception {
        Client client = new Client();
        client.setHost(ClientEnvironment.getHost());
        return client.request(request, timeout);
    }

    /** A request to another server than the open API's, such as a stream server. */
    public static BaseResponse request(BaseRequest request, int timeout, ProxyServerParameter server) throws Exception {
        if (server == null) {
            return request(request, timeout);
        }
        Client client = new Client();
        client.setMediaHost(server.getHost() + ":" + server.getPort());
        return client.request(request, timeout);
    }
}
