/*
 * Request bean for modifyDevicePwd. Gson serializes its data field into params and by default
 * skips null fields, so an unset newPwd or deviceId is left out of the body rather than sent as
 * null.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "modifyDevicePwd": changes a device password.
 */
public class ModifyDevicePwd extends BaseRequest {
    public RequestData data = new RequestData();

    public ModifyDevicePwd() {
        super("modifyDevicePwd");
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String newPwd;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {

    }
}
