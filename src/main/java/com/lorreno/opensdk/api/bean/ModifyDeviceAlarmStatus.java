/*
 * Request bean for modifyDeviceAlarmStatus. BaseRequest.createResponse finds the nested class by
 * the name Response, so renaming it makes replies come back as a plain BaseResponse.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "modifyDeviceAlarmStatus": turns a device's alarm subscription on or off.
 */
public class ModifyDeviceAlarmStatus extends BaseRequest {
    public RequestData data = new RequestData();

    public ModifyDeviceAlarmStatus() {
        super("modifyDeviceAlarmStatus");
    }

    public static class RequestData {
        public String token;
        public String deviceId;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {

    }
}
