/*
 * Describes the verifyPasswordInner call. It sends the token, device, password and product id.
 * ResponseData has no fields, so any outcome is carried by BaseResponse.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "verifyPasswordInner": checks a device password.
 */
public class VerifyPasswordInner extends BaseRequest {
    public RequestData data = new RequestData();

    public VerifyPasswordInner() {
        super("verifyPasswordInner");
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String password;
        public String productId;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {

    }
}
