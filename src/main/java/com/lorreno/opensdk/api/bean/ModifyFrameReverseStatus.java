/*
 * Request bean for modifyFrameReverseStatus, carrying token, device, channel and direction as
 * strings. Replies hold no data fields, so success is read from BaseResponse's HTTP code and API
 * return code.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "modifyFrameReverseStatus": turns a channel's picture upside down or back.
 */
public class ModifyFrameReverseStatus extends BaseRequest {
    public RequestData data = new RequestData();

    public ModifyFrameReverseStatus() {
        super("modifyFrameReverseStatus");
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String direction;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {

    }
}
