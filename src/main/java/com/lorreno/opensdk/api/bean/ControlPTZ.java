/*
 * Request bean for the open-API method controlPTZ, posted to /openapi/controlPTZ.
 * BaseRequest.build serializes the public data field as params, and replies parse into the nested
 * Response.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "controlPTZ": a PTZ command through the device SDK.
 */
public class ControlPTZ extends BaseRequest {
    /**
     * Must stay public and keep the name data, because BaseRequest.build and BaseResponse.parse
     * look it up with getField.
     */
    public RequestData data = new RequestData();

    public ControlPTZ() {
        super("controlPTZ");
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {

    }
}
