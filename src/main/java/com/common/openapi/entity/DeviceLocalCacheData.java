/*
 * The picture kept on the phone for a device channel (the cover of its last view): asked for by
 * device and channel, answered with the picture's path, empty when none is kept.
 */
package com.common.openapi.entity;

import java.io.Serializable;

public class DeviceLocalCacheData implements Serializable {
    private String deviceId;
    private String channelId = "0";
    private String picPath = "";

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

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
