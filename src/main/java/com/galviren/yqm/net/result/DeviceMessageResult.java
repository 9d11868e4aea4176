/*
 * Answer type of ServiceApi.pageQuery (device messages): one page of messages and the total.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

/**
 * One page of device messages: content holds this page's entries and totalElements the count
 * across all pages, so the loaded entries can be compared with it to know whether more remain.
 * After parsing, a message's status is the only value that can be changed.
 */
public class DeviceMessageResult {
    private List<DataBean> content;
    private int totalElements;

    public List<DataBean> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    /** One message about a store's device: status "0" unread, "1" read. */
    public static class DataBean implements Serializable {
        private String id;
        private String status;
        private String type;
        private String storeName;
        private String storeNumber;
        private String deviceName;
        private String messageTime;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The only setter in the file, so a message's status can be changed in place (for example
         * from "0" to "1") without fetching the page again.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreNumber() {
            return storeNumber;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getMessageTime() {
            return messageTime;
        }
    }
}
