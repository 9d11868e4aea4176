/*
 * Request bean for queryLocalRecords. It sends token, device, channel, a time window and
 * queryRange, and receives a list of record entries, each with its id, channel, times, length and
 * type.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Open-API request "queryLocalRecords": the records on a device's storage.
 */
public class QueryLocalRecords extends BaseRequest {
    public RequestData data = new RequestData();

    public QueryLocalRecords() {
        super("queryLocalRecords");
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String beginTime;
        public String endTime;
        public String queryRange;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {
        /**
         * Gson builds ResponseData through its no-arg constructor, so this initializer runs first.
         * A reply whose data lacks a records key therefore leaves an empty list rather than null.
         */
        public List<RecordsElement> records = new ArrayList<>();

        public static class RecordsElement {
            public String recordId;
            public String channelID;
            public String beginTime;
            public String endTime;
            public long fileLength;
            public String type;
        }
    }
}
