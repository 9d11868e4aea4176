/*
 * Describes the transferStream call. It sends the token, device and appendUrl along with the
 * design, talk type, product id and image size. Like getRtspUrl, the reply carries both url and
 * tlsUrl.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "transferStream": a relayed stream address of a device.
 */
public class TransferStream extends BaseRequest {
    public RequestData data = new RequestData();

    public TransferStream() {
        super("transferStream");
    }

    public static class RequestData {
        public String token;
        public String appendUrl;
        public String deviceId;
        /**
         * A primitive, so the request sends false unless set. imageSize likewise defaults to 0.
         */
        public boolean ahEncrypt;
        public String design;
        public String talkType;
        public String productId;
        public int imageSize;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {
        public String url;
        public String tlsUrl;
    }
}
