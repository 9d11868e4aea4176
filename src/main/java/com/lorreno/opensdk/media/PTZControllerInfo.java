/*
 * Describes the controlMovePTZ call. RequestData names the device, channel, operation and a
 * duration, the only long field here. ResponseData has no fields, so the reply carries nothing
 * beyond what BaseResponse holds.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "controlMovePTZ": moves a camera for a while.
 */
public class PTZControllerInfo extends BaseRequest {
    public RequestData data = new RequestData();

    public PTZControllerInfo() {
        super("controlMovePTZ");
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String operation;
        public long duration;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {

    }
}
