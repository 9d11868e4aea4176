/*
 * Wraps a device-list response: a status, a message and a list of DataBean entries. Each DataBean
 * describes one monitoring device with its store, identifiers, picture path and online flag. It
 * can also hold a DeviceListBean from the com.common.openapi.entity library in its own data field.
 * The outer and inner fields are both named data but have different types: a list at the top, and
 * a single bean inside each entry.
 */
package com.galviren.yqm.net.result;

import com.common.openapi.entity.DeviceDetailListData;

import java.io.Serializable;
import java.util.List;

public class MonitorDeviceResult implements Serializable {

    /**
     * Raw status text; this class does not decide success or failure from it.
     */
    private String status;
    private String message;
    /**
     * Null until it is set, so callers must check it before looping over entries.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String deviceName;//设备名称
        /**
         * A primitive, so a missing value reads as false, which the comment beside it treats as
         * offline. It cannot express an unknown state.
         */
        private boolean status; // TRUE 设备在线，false 设备下线
        private String createTime;//激活时间
        private String monitorPicturePath;//url路径
        private String storeName;//门店名称

        /**
         * deviceType, deviceIndex and the identifier fields below are kept as strings, so leading
         * zeros and non-numeric codes survive unchanged.
         */
        private String deviceType;
        private String deviceIndex;
        private String monitorDeviceSn;
        private String shopNumber;
        private String storeInfoId;
        private String hkDeviceCode;
        private String extraInfo;
        private String reverseStatus;
        /**
         * Holds an entry from the openapi library next to the fields above. Nothing here keeps the
         * two in step, so changing one does not update the other. Java serialization of DataBean
         * works only if this type is also serializable.
         */
        private DeviceDetailListData.ResponseData.DeviceListBean data;

        public String getId() {
            return id;
        }

        public String getMonitorDeviceSn() {
            return monitorDeviceSn;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getShopNumber() {
            return shopNumber;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDeviceIndex() {
            return deviceIndex;
        }

        /**
         * Returns the primitive boolean, not a String like the outer getStatus, and pairs with
         * setStatus(boolean).
         */
        public boolean getStatus() {
            return status;
        }

        public String getStoreInfoId() {
            return storeInfoId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getMonitorPicturePath() {
            return monitorPicturePath;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHkDeviceCode() {
            return hkDeviceCode;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getReverseStatus() {
            return reverseStatus;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMonitorDeviceSn(String monitorDeviceSn) {
            this.monitorDeviceSn = monitorDeviceSn;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setShopNumber(String shopNumber) {
            this.shopNumber = shopNumber;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setDeviceIndex(String deviceIndex) {
            this.deviceIndex = deviceIndex;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setStoreInfoId(String storeInfoId) {
            this.storeInfoId = storeInfoId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setMonitorPicturePath(String monitorPicturePath) {
            this.monitorPicturePath = monitorPicturePath;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHkDeviceCode(String hkDeviceCode) {
            this.hkDeviceCode = hkDeviceCode;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setReverseStatus(String reverseStatus) {
            this.reverseStatus = reverseStatus;
        }

        public DeviceDetailListData.ResponseData.DeviceListBean getData() {
            return data;
        }

        public void setData(DeviceDetailListData.ResponseData.DeviceListBean data) {
            this.data = data;
        }
    }
}
