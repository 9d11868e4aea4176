/*
 * Describes the getServerConfig call. Its reply lists servers plus the P2P relay flag and auth id.
 * LCOpenSDK_LoginManager.loginDevices uses only the entries whose type is "p2p".
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Open-API request "getServerConfig": the servers (P2P and others) of the account.
 */
public class GetServerConfig extends BaseRequest {
    public RequestData data = new RequestData();

    public GetServerConfig() {
        super("getServerConfig");
    }

    public static class RequestData {
        public String token;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {
        /**
         * loginDevices parses port with Integer.parseInt, so a non-numeric port on a "p2p" entry
         * throws NumberFormatException.
         */
        public List<ServersElement> servers = new ArrayList<>();
        public boolean p2pRelay;
        /**
         * loginDevices prefixes this id before passing it as the login name.
         */
        public String p2pAuthId;

        public static class ServersElement {
            public String type;
            public String host;
            public String port;
        }
    }
}
