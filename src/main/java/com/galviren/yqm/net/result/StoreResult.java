/*
 * Wraps a page of store summaries in a status and message envelope: StoreResult carries status,
 * message and a DataBean, the DataBean carries a total count and a list of ContentBean entries,
 * and each ContentBean describes one store. Only ContentBean implements Serializable, so a single
 * store entry can be serialized on its own while the envelope and the page cannot.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class StoreResult {

    /**
     * Null until setData is called, so reading getData().getContent() on an envelope without data
     * throws NullPointerException.
     */
    private DataBean data;
    private String message;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * Stored apart from content and may be null; nothing here keeps it equal to
         * content.size(), so a list of 10 entries can come with a total of 57.
         */
        private Integer totalElements;
        private List<ContentBean> content;

        public Integer getTotalElements() {
            return totalElements;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setTotalElements(Integer totalElements) {
            this.totalElements = totalElements;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * Static nested, so entries can be created and serialized without an enclosing DataBean or
         * StoreResult.
         */
        public static class ContentBean implements Serializable {

            private String area;
            private Integer monitorDeviceNum;
            private String recentPicture;
            private String shopNumber;
            private String storeInfoAddress;
            /**
             * Integer here, while StoreDevicesResult keeps its store id as a String, so comparing
             * the two needs a conversion such as String.valueOf(storeInfoId); monitorDeviceNum is
             * likewise an Integer and null when unset.
             */
            private Integer storeInfoId;
            private String storeName;

            public String getArea() {
                return area;
            }

            public Integer getMonitorDeviceNum() {
                return monitorDeviceNum;
            }

            public String getRecentPicture() {
                return recentPicture;
            }

            public String getShopNumber() {
                return shopNumber;
            }

            public String getStoreInfoAddress() {
                return storeInfoAddress;
            }

            public Integer getStoreInfoId() {
                return storeInfoId;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setMonitorDeviceNum(Integer monitorDeviceNum) {
                this.monitorDeviceNum = monitorDeviceNum;
            }

            public void setRecentPicture(String recentPicture) {
                this.recentPicture = recentPicture;
            }

            public void setShopNumber(String shopNumber) {
                this.shopNumber = shopNumber;
            }

            public void setStoreInfoAddress(String storeInfoAddress) {
                this.storeInfoAddress = storeInfoAddress;
            }

            public void setStoreInfoId(Integer storeInfoId) {
                this.storeInfoId = storeInfoId;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }
        }
    }
}
