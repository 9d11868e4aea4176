/*
 * Answer type of ServiceApi (findByStoreId): an entry of a store's capture library, a picture or
 * video already in the object storage, with the camera it was taken from.
 */
package com.galviren.yqm.net.result;

public class FindByStoreIdResult {
    private String id;
    private String storeId;
    private String pictureUrl;
    private String type;
    private String monitorId;
    private String channelNo;
    private String deviceName;

    public String getId() {
        return id;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getType() {
        return type;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
