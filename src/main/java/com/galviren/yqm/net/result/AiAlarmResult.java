/*
 * Models one page of alarm entries as a list of ContentBean items plus a total count. Each item
 * describes one captured picture with its time, url, device, monitor, location and store details.
 * All values are plain strings except the boxed total, and nothing is derived or validated here.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class AiAlarmResult {
    private List<ContentBean> content;
    /**
     * A boxed Integer, so it is null when no value was set, and unboxing it into an int then
     * throws NullPointerException. Nothing here ties it to content.size().
     */
    private Integer totalElements;

    public List<ContentBean> getContent() {
        return content;
    }

    public Integer getTotalElements() {
        return totalElements;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public void setTotalElements(Integer totalElements) {
        this.totalElements = totalElements;
    }

    /**
     * Static nested, so it can be created without an AiAlarmResult instance.
     */
    public static class ContentBean {
        /**
         * Shares the name content with the outer list field, but here it is a single String per
         * entry.
         */
        private String content;
        private String deviceName;
        private String id;
        private String locationId;
        private String monitorId;
        /**
         * Kept as a string, so any ordering or date handling must parse it first.
         */
        private String pictureTime;
        private String pictureUrl;
        private String storeAddr;
        private String storeId;
        private String storeName;

        public String getContent() {
            return content;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getId() {
            return id;
        }

        public String getLocationId() {
            return locationId;
        }

        public String getMonitorId() {
            return monitorId;
        }

        public String getPictureTime() {
            return pictureTime;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getStoreAddr() {
            return storeAddr;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setMonitorId(String monitorId) {
            this.monitorId = monitorId;
        }

        public void setPictureTime(String pictureTime) {
            this.pictureTime = pictureTime;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setStoreAddr(String storeAddr) {
            this.storeAddr = storeAddr;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }
    }
}
