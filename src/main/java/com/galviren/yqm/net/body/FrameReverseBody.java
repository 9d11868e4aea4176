/*
 * Request body of modifyFrameReverseStatus: a device channel and the picture direction to set.
 */
package com.galviren.yqm.net.body;

/**
 * Each of the four fields starts null and is only set through its setter. Under the Gson converter
 * that RetrofitManager registers, null fields are left out of the JSON by default.
 */
public class FrameReverseBody {
    private String deviceId;
    private String channelId;
    private String direction;
    private String type;

    /**
     * A caller sets the device, channel, direction and type it needs before sending.
     */
    public FrameReverseBody() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
