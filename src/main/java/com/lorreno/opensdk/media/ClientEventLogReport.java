/*
 * Builds the open-API request for the client event log. The request name goes to the base request,
 * and the RequestData body carries the sender fields and the log content.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * Open-API request "clientEventLogReport": uploads the SDK's client event log.
 */
public class ClientEventLogReport extends BaseRequest {
    public RequestData data = new RequestData();

    public ClientEventLogReport() {
        super("clientEventLogReport");
    }

    public static class RequestData {
        public String token;
        public String clientType;
        public String clientMac;
        public String mobileType;
        public String sdkVersion;
        public String content;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    /**
     * Deliberately empty: the reply's data carries no fields, so the Response only holds what
     * BaseResponse itself parses.
     */
    public static class ResponseData {

    }
}
