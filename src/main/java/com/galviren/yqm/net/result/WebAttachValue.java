/*
 * An attachment of an evaluated item as a saved record or the web pages keep it: the picture or
 * video's address, its type ("0" picture, "1" video, "seat" the add placeholder), and the camera
 * and channel it was taken from.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;

public class WebAttachValue implements Serializable {
    private String pictureUrl;
    private String type;
    private String channelNo;
    private String monitorDeviceId;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getType() {
        return type;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getMonitorDeviceId() {
        return monitorDeviceId;
    }
}
