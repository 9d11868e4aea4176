/*
 * Wraps a response with a code, a message and a list of DataBean picture records. Each record ties
 * a picture id and url to its device, monitor, channel, store and company. Only DataBean
 * implements Serializable, so single records can pass through Java serialization while the outer
 * wrapper cannot.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class AutoPictureResult {
    /**
     * Kept as a String, so compare it with equals; == tests reference identity and can fail for
     * equal text built at runtime.
     */
    private String code;
    /**
     * Null when the response has no data; an empty list and null are distinct.
     */
    private List<DataBean> data;
    private String message;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Serializable without an explicit serialVersionUID, so the JVM computes one from the class
     * shape, and changing the fields can break reading records serialized earlier.
     */
    public static class DataBean implements Serializable {
        private String channelNo;
        private String companyId;
        private String createTime;
        private String deviceIndex;
        private String deviceName;
        /**
         * Declared as Object, so serializing a DataBean throws NotSerializableException at runtime
         * if this field holds a value whose class does not implement Serializable.
         */
        private Object extraInfo;
        /**
         * Stored alongside monitorDeviceSn and deviceIndex as independent strings, with no
         * consistency check between them.
         */
        private String hkDeviceCode;
        private String monitorDeviceSn;
        private String monitorId;
        private String pictureId;
        private String pictureUrl;
        private String storeId;
        /**
         * A free-form string; no set of allowed values is enforced.
         */
        private String type;

        public String getChannelNo() {
            return channelNo;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceIndex() {
            return deviceIndex;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public Object getExtraInfo() {
            return extraInfo;
        }

        public String getHkDeviceCode() {
            return hkDeviceCode;
        }

        public String getMonitorDeviceSn() {
            return monitorDeviceSn;
        }

        public String getMonitorId() {
            return monitorId;
        }

        public String getPictureId() {
            return pictureId;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getType() {
            return type;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceIndex(String deviceIndex) {
            this.deviceIndex = deviceIndex;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setExtraInfo(Object extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setHkDeviceCode(String hkDeviceCode) {
            this.hkDeviceCode = hkDeviceCode;
        }

        public void setMonitorDeviceSn(String monitorDeviceSn) {
            this.monitorDeviceSn = monitorDeviceSn;
        }

        public void setMonitorId(String monitorId) {
            this.monitorId = monitorId;
        }

        public void setPictureId(String pictureId) {
            this.pictureId = pictureId;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
