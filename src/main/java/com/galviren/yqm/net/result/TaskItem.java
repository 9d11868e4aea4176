/*
 * Wraps a status and message envelope around a DataBean. The DataBean holds a total count and a
 * list of CommentBean records. Each CommentBean describes one device entry for a store: its ids,
 * name, type, serial, picture, remark and status. Only CommentBean implements Serializable, so a
 * single record can be passed on in serialized form, while the outer TaskItem and DataBean cannot.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class TaskItem {

    /**
     * Nothing here makes sure this is set, so check it for null before reading the count or the
     * list.
     */
    private DataBean data;
    /**
     * Kept as a string rather than a number or enum, so any success check must match the exact
     * text.
     */
    private String status;
    private String message;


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
         * Boxed, so it can be null, and nothing here keeps it equal to comment.size().
         */
        private Integer totalElements;
        /**
         * Null unless it has been set, so callers must check it before iterating.
         */
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            return comment;
        }

        public Integer getTotalElements() {
            return totalElements;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        public void setTotalElements(Integer totalElements) {
            this.totalElements = totalElements;
        }

        /**
         * Serializable with only String fields, so the record serializes as it is. Adding a field
         * of a type that is not serializable would make serialization fail at runtime.
         */
        public static class CommentBean implements Serializable {

            /**
             * Belongs to this one record and is separate from the envelope status in TaskItem.
             */
            private String status;
            private String storeInfoId;
            private String storeName;
            private String remark;
            private String deviceId;
            private String deviceType;
            private String picUrl;
            private String deviceRectifyRecordId;
            private String deviceName;
            private String deviceSn;
            private String hikOriginCode;

            public String getDeviceId() {
                return deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceRectifyRecordId() {
                return deviceRectifyRecordId;
            }

            public String getDeviceSn() {
                return deviceSn;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public String getHikOriginCode() {
                return hikOriginCode;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getRemark() {
                return remark;
            }

            public String getStatus() {
                return status;
            }

            public String getStoreInfoId() {
                return storeInfoId;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setDeviceRectifyRecordId(String deviceRectifyRecordId) {
                this.deviceRectifyRecordId = deviceRectifyRecordId;
            }

            public void setDeviceSn(String deviceSn) {
                this.deviceSn = deviceSn;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public void setHikOriginCode(String hikOriginCode) {
                this.hikOriginCode = hikOriginCode;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStoreInfoId(String storeInfoId) {
                this.storeInfoId = storeInfoId;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }
        }
    }
}
