/*
 * Holds one store's identity and address together with the devices attached to it, where each
 * device carries picture data, status values and its own list of check records. StoreDevicesResult
 * owns a list of DevicesBean, and each DevicesBean owns a list of CheckRecordListBean, so the data
 * forms a three-level tree that callers read top-down through plain getters and setters. All three
 * classes implement Serializable, so a whole tree can be serialized as one value, but Java
 * serialization succeeds only if every object reachable from the fields is serializable too. No
 * method validates or copies anything, so every field stays null until its setter is called.
 */
package com.galviren.yqm.net.result;

import com.common.openapi.entity.DeviceDetailListData;

import java.io.Serializable;
import java.util.List;

public class StoreDevicesResult implements Serializable {

    /**
     * 店铺ID
     */
    private String storeId;

    /**
     * 店铺名称
     */
    private String storeName;

    /**
     * 店铺编号
     */
    private String shopNumber;

    /**
     * 店铺地址
     */
    private String storeAddress;

    /**
     * 店铺设备列表
     */
    private List<DevicesBean> devices;

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes devices
     * through it changes this result; it is null, not empty, when no list was set.
     */
    public List<DevicesBean> getDevices() {
        return devices;
    }

    public String getShopNumber() {
        return shopNumber;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that list by the caller also show
     * through getDevices.
     */
    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    public void setShopNumber(String shopNumber) {
        this.shopNumber = shopNumber;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Static nested class, so an instance can be created, stored in the device list and serialized
     * without any enclosing StoreDevicesResult instance.
     */
    public static class DevicesBean implements Serializable {
        /**
         * 通道号
         */
        private String channelNo;

        /**
         * 设备巡检记录列表
         */
        private List<CheckRecordListBean> checkRecordList;

        /**
         * 巡检状态
         */
        private String checkStatus;

        /**
         * 综合状态
         */
        private Integer compositeStatus;

        /**
         * 创建时间
         */
        private String createTime;

        /**
         * Returns the DeviceListBean attached with setData, a type from the openapi entity package
         * that sits beside the plain fields of this class; nothing here fills it from those fields
         * or keeps the two in step, so it is null unless setData was called.
         */
        public DeviceDetailListData.ResponseData.DeviceListBean getData() {
            return data;
        }

        public void setData(DeviceDetailListData.ResponseData.DeviceListBean data) {
            this.data = data;
        }

        /**
         * When a DevicesBean is serialized with this field set, DeviceListBean must itself be
         * serializable, or Java serialization throws NotSerializableException at runtime.
         */
        private DeviceDetailListData.ResponseData.DeviceListBean data;

        /**
         * 设备索引
         */
        private String deviceIndex;

        /**
         * 设备名称
         */
        private String deviceName;

        /**
         * 设备类型
         */
        private String deviceType;

        /**
         * 额外信息
         */
        private Object extraInfo;

        /**
         * 监控设备编码
         */
        private String hkDeviceCode;

        /**
         * 监控设备序列号
         */
        private String monitorDeviceSn;

        /**
         * 监控设备id
         */
        private String monitorId;

        /**
         * 图片路径
         */
        private String monitorPicturePath;
        /**
         * 拍摄时间
         */
        private String pictureTime;
        /**
         * 图片地址
         */
        private String pictureUrl;

        /**
         * 识别状态
         */
        private Integer recordStatus;

        /**
         * 备注
         */
        private String remark;

        /**
         * 反向状态
         */
        private String reverseStatus;

        /**
         * 状态
         */
        private String status;

        /**
         * 店铺ID
         */
        private String storeInfoId;

        public String getChannelNo() {
            return channelNo;
        }

        /**
         * Returns the live record list, so changes made through it alter this device entry; null
         * when no list was set.
         */
        public List<CheckRecordListBean> getCheckRecordList() {
            return checkRecordList;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        /**
         * compositeStatus and recordStatus are Integer objects rather than int, so they are null
         * when unset, and unboxing such a value into an int throws NullPointerException.
         */
        public Integer getCompositeStatus() {
            return compositeStatus;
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

        public String getDeviceType() {
            return deviceType;
        }

        /**
         * extraInfo is typed Object, so readers must check and cast the runtime type themselves;
         * serializing a DevicesBean also requires whatever object is held here to be serializable.
         */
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

        /**
         * monitorPicturePath and pictureUrl are separate String fields, and nothing in this class
         * derives one from the other or keeps them consistent.
         */
        public String getMonitorPicturePath() {
            return monitorPicturePath;
        }

        public String getPictureTime() {
            return pictureTime;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public Integer getRecordStatus() {
            return recordStatus;
        }

        public String getRemark() {
            return remark;
        }

        public String getReverseStatus() {
            return reverseStatus;
        }

        public String getStatus() {
            return status;
        }

        public String getStoreInfoId() {
            return storeInfoId;
        }

        /**
         * Primitive boolean, so it reads false until setUploaded(true) is called; the
         * isUploaded/setUploaded pair exposes a JavaBean property named uploaded even though the
         * field is named isUploaded.
         */
        public boolean isUploaded() {
            return isUploaded;
        }

        public void setUploaded(boolean uploaded) {
            isUploaded = uploaded;
        }

        private boolean isUploaded;
        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public void setCheckRecordList(List<CheckRecordListBean> checkRecordList) {
            this.checkRecordList = checkRecordList;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setCompositeStatus(Integer compositeStatus) {
            this.compositeStatus = compositeStatus;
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

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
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

        public void setMonitorPicturePath(String monitorPicturePath) {
            this.monitorPicturePath = monitorPicturePath;
        }

        public void setPictureTime(String pictureTime) {
            this.pictureTime = pictureTime;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setRecordStatus(Integer recordStatus) {
            this.recordStatus = recordStatus;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReverseStatus(String reverseStatus) {
            this.reverseStatus = reverseStatus;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStoreInfoId(String storeInfoId) {
            this.storeInfoId = storeInfoId;
        }

        /**
         * Holds one check record with every value, including ids and createTime, stored as a
         * String, so numeric or time ordering needs parsing by the caller; its deviceId and
         * storeId are kept independently and nothing here checks them against the enclosing
         * DevicesBean or store.
         */
        public static class CheckRecordListBean implements Serializable {
            private String companyId;
            private String createBy;
            private String createTime;
            private String deviceId;
            private String id;
            private String pictureUrl;
            private String remark;
            private String storeId;
            private String type;

            public String getCompanyId() {
                return companyId;
            }

            public String getCreateBy() {
                return createBy;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getId() {
                return id;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getRemark() {
                return remark;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getType() {
                return type;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setType(String type) {
                this.type = type;
            }


        }
    }
}
