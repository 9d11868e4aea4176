/*
 * Describes the getRtspUrl call. RequestData carries the device, channel and the stream's
 * selection and limit parameters. The reply carries two addresses, url and tlsUrl, and the caller
 * picks one.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "getRtspUrl": the stream address of a device channel.
 */
public class GetRtspUrl extends BaseRequest {
    public RequestData data = new RequestData();

    public GetRtspUrl() {
        super("getRtspUrl");
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String requestType;
        public String streamId;
        public String startTime;
        public String endTime;
        public String recordId;
        public String encrypt;
        public String type;
        public String ownerType;
        public String deviceType;
        public String owner;
        /**
         * timeLimit and videoLimit are primitives, so they go out as false and 0 unless set. The
         * String fields of RequestData stay null when unset.
         */
        public boolean timeLimit;
        public int videoLimit;
        public String duration;
        public String assistStream;
        public String skipAuth;
        public String project;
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
        /**
         * tlsUrl is filled separately from url, so either one may be null.
         */
        public String tlsUrl;
    }
}
