/*
 * Request bean for queryLocalRecordNum over a begin and end time given as strings. The count
 * arrives in ResponseData.recordNum.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "queryLocalRecordNum": how many records a device's storage holds.
 */
public class QueryLocalRecordNum extends BaseRequest {
    public RequestData data = new RequestData();

    public QueryLocalRecordNum() {
        super("queryLocalRecordNum");
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String beginTime;
        public String endTime;
    }

    public static class Response extends BaseResponse {
        /**
         * Stays null when the result has no data or data is JSON null, because BaseResponse.parse
         * assigns it only when data is present; check for null before reading recordNum.
         */
        public ResponseData data;
    }

    public static class ResponseData {
        public int recordNum;
    }
}
