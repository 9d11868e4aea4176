/*
 * Describes the getAlarmServerConfig call, which takes only the token. The reply is a list of
 * servers, each with a type, host and port.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Open-API request "getAlarmServerConfig": the alarm servers of the account.
 */
public class GetAlarmServerConfig extends BaseRequest {
    public RequestData data = new RequestData();

    public GetAlarmServerConfig() {
        super("getAlarmServerConfig");
    }

    public static class RequestData {
        public String token;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {
        /**
         * The list starts out empty. Ports are strings, so a caller that needs a number must parse
         * them.
         */
        public List<ServersElement> servers = new ArrayList<>();

        public static class ServersElement {
            public String type;
            public String host;
            public String port;
        }
    }
}
