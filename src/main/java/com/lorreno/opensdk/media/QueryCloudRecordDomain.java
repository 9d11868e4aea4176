/*
 * Describes the queryCloudRecordDomain call, which takes only the token. The reply carries host,
 * port, encryptPort and openapiUrl, all as strings, so ports need parsing before numeric use.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "queryCloudRecordDomain": the cloud-record server of the account.
 */
public class QueryCloudRecordDomain extends BaseRequest {
    public RequestData data = new RequestData();

    public QueryCloudRecordDomain() {
        super("queryCloudRecordDomain");
    }

    public static class RequestData {
        public String token;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {
        public String host;
        public String port;
        public String encryptPort;
        public String openapiUrl;
    }
}
