/*
 * Describes the deviceInfo call. A caller fills the RequestData that each instance creates up
 * front, and the reply travels in Response.data as a ResponseData. Its nested StreamInfo holds
 * stream parameters, and ChannelsElement holds one entry per channel.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Open-API request "deviceInfo": a device's status, play parameters and channels.
 */
public class DeviceInfo extends BaseRequest {
    public RequestData data = new RequestData();

    /**
     * The name passed to BaseRequest is the only thing that sets this request apart from the other
     * request classes in this package.
     */
    public DeviceInfo() {
        super("deviceInfo");
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String appendUrl;
    }

    public static class Response extends BaseResponse {
        /**
         * Response.data is not created up front, so it stays null until the reply fills it.
         */
        public ResponseData data;
    }

    public static class ResponseData {
        public String deviceId;
        public int status;
        public String deviceModel;
        public String deviceCatalog;
        public String productId;
        public String ability;
        /**
         * The int fields of ResponseData read 0 when the reply leaves them out.
         */
        public int encryptMode;
        public int platForm;
        public String salt;
        public String devLoginName;
        public String devLoginPassword;
        public int rtspPort;
        public int httpPort;
        public int port;
        public int p2pPort;
        public StreamInfo streamInfo;
        /**
         * The channel list starts out empty rather than null.
         */
        public List<ChannelsElement> channels = new ArrayList<>();

        /**
         * Its fields from channelId through project have the same names, in the same order, as
         * GetRtspUrl.RequestData, followed by three more address fields.
         */
        public static class StreamInfo {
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
            public boolean timeLimit;
            public int videoLimit;
            public String duration;
            public String assistStream;
            public String skipAuth;
            public String project;
            public String rtspToken;
            public String windowNum;
            public String streamAddr;
        }

        public static class ChannelsElement {
            /**
             * Unlike StreamInfo.channelId and the request classes, this channel id is an int.
             */
            public int channelId;
            public String channelName;
            public boolean channelOnline;
            public String channelAbility;
        }
    }
}
