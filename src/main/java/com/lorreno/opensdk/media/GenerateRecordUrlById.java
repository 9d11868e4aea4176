/*
 * Describes the generateRecordUrlById call. RequestData names the record by region id, device,
 * channel, product and type, all as strings. The reply carries one play address in
 * ResponseData.url, which stays null if absent.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "generateRecordUrlById": the play address of a cloud record.
 */
public class GenerateRecordUrlById extends BaseRequest {
    public RequestData data = new RequestData();

    public GenerateRecordUrlById() {
        super("generateRecordUrlById");
    }

    public static class RequestData {
        public String token;
        public String recordRegionId;
        public String deviceId;
        public String channelId;
        public String productId;
        public String type;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {
        public String url;
    }
}
