/*
 * Describes the loginStream call, which sends only the token. The reply holds one url, which is
 * null until the reply fills it.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "loginStream": logs the stream server in.
 */
public class LoginStream extends BaseRequest {
    public RequestData data = new RequestData();

    public LoginStream() {
        super("loginStream");
    }

    public static class RequestData {
        public String token;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {
        public String url;
    }
}
