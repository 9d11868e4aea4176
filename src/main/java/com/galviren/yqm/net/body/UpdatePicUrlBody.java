/*
 * Ties a device serial number to a picture url and a time string, all set at construction.
 */
package com.galviren.yqm.net.body;

public class UpdatePicUrlBody {
    private String deviceSn;
    private String picUrl;
    private String time;

    /**
     * The only constructor, so every instance needs all three values; null is accepted without
     * checks.
     */
    public UpdatePicUrlBody(String deviceSn, String picUrl, String time) {
        this.deviceSn = deviceSn;
        this.picUrl = picUrl;
        this.time = time;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTime() {
        return time;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
