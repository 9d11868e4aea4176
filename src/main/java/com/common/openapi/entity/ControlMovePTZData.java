/*
 * A pan-tilt move of a device channel (open API controlMovePTZ): operation "0" up, "1" down,
 * "2" left, "3" right, "10" stop, for duration milliseconds.
 */
package com.common.openapi.entity;

import java.io.Serializable;

public class ControlMovePTZData implements Serializable {
    public RequestData data = new RequestData();

    public static class RequestData implements Serializable {
        public String token;
        public String deviceId;
        public String channelId = "0";
        public String operation;
        public long duration;
    }
}
