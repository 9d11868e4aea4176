/*
 * Holds the decoded result of a store query: a status and message, a total count, and a list of
 * store records. Each record carries its own list of monitoring devices and its label entries.
 * Almost every value arrives and stays a String, including counts, scores, distances and
 * coordinates, so callers must parse them and handle null for anything the response left out. The
 * only logic is in the device entries: getDisplayName picks a label by falling back through
 * several name fields, and isNvr tests the device type. Every other member is a plain get or set,
 * with no validation and no copying of lists.
 */
package com.galviren.yqm.net.result;

import android.text.TextUtils;

import com.common.openapi.entity.DeviceDetailListData;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type also implements Serializable, so a whole result, with its records, device
 * lists and label lists, can go through Java serialization. That holds only if the List instances
 * stored in it are serializable at runtime, and so are each device's data and extraInfo values.
 */
public class PatrolResult implements Serializable {

    private String message;
    /**
     * Kept as a raw String with no check here; deciding which value means success is left to the
     * caller.
     */
    private String status;
    /**
     * A boxed Integer, so it is null when the response leaves it out, and unboxing it straight
     * into an int then throws NullPointerException. It is set on its own and is not kept equal to
     * content.size().
     */
    private Integer totalElements;
    /**
     * May be null rather than empty when absent. getContent returns this same list, so a change
     * one caller makes to it is seen by every other holder of this result.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTotalElements() {
        return totalElements;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalElements(Integer totalElements) {
        this.totalElements = totalElements;
    }

    /**
     * One record of content. Counts, score and distance are Strings, so a missing value is null
     * and a present one still has to be parsed before any arithmetic or sorting by value.
     */
    public static class ContentBean implements Serializable {

        private String businessEndTime;
        private String businessStartTime;
        private String coverImageUrl;
        private String distance;
        private String evaluationCount;
        /**
         * Latitude and longitude are held as three separate pairs, one per coordinate system named
         * in the field. Nothing here converts between them or checks that they agree, and each
         * pair is filled independently by whoever sets it.
         */
        private String gcj02Lat;
        private String gcj02Lng;
        private String inspectionCount;
        private String isCollected;
        private String lastEvaluationType;
        private String lastInspectTime;
        private String lastInspectionType;
        /**
         * The online and offline counts are independent strings. Nothing derives them from
         * monitorDeviceDtos, so they can differ from the number of device entries in that list.
         */
        private String offlineDeviceCount;
        private String onlineDeviceCount;
        private String score;
        private String shopNumber;
        private String storeId;
        private String storeInfoAddress;
        /**
         * storeLevel and storeLabel both use StoreLevelBean: the first holds one entry, the second
         * a list of them, and the two are never cross-checked.
         */
        private StoreLevelBean storeLevel;
        private String storeName;
        private String storeStatus;
        private String wgs84Lat;
        private String wgs84Lng;
        private String bd09Lat;
        private String bd09Lng;
        /**
         * Each entry describes one device of this record; getDisplayName and isNvr on an entry
         * read only that entry's own fields.
         */
        private List<MonitorDeviceDtosBean> monitorDeviceDtos;
        private List<StoreLevelBean> storeLabel;

        public String getBusinessEndTime() {
            return businessEndTime;
        }

        public String getBusinessStartTime() {
            return businessStartTime;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public String getDistance() {
            return distance;
        }

        public String getEvaluationCount() {
            return evaluationCount;
        }

        public String getInspectionCount() {
            return inspectionCount;
        }

        public String getIsCollected() {
            return isCollected;
        }

        public String getLastEvaluationType() {
            return lastEvaluationType;
        }

        public String getLastInspectTime() {
            return lastInspectTime;
        }

        public String getLastInspectionType() {
            return lastInspectionType;
        }

        public List<MonitorDeviceDtosBean> getMonitorDeviceDtos() {
            return monitorDeviceDtos;
        }

        public String getOfflineDeviceCount() {
            return offlineDeviceCount;
        }

        public String getOnlineDeviceCount() {
            return onlineDeviceCount;
        }

        public String getScore() {
            return score;
        }

        public String getShopNumber() {
            return shopNumber;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreInfoAddress() {
            return storeInfoAddress;
        }

        public List<StoreLevelBean> getStoreLabel() {
            return storeLabel;
        }

        public StoreLevelBean getStoreLevel() {
            return storeLevel;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreStatus() {
            return storeStatus;
        }

        /**
         * The coordinate getters are spelled getbD09Lat, getgCJ02Lat and getwGS84Lat, while the
         * fields are bd09Lat, gcj02Lat and wgs84Lat. Tooling that maps by accessor name therefore
         * sees properties such as bD09Lat, and tooling that maps by field name sees bd09Lat, so
         * renaming either side changes which key matches.
         */
        public String getbD09Lat() {
            return bd09Lat;
        }

        public String getbD09Lng() {
            return bd09Lng;
        }

        public String getgCJ02Lat() {
            return gcj02Lat;
        }

        public String getgCJ02Lng() {
            return gcj02Lng;
        }

        public String getwGS84Lat() {
            return wgs84Lat;
        }

        public String getwGS84Lng() {
            return wgs84Lng;
        }

        public void setBusinessEndTime(String businessEndTime) {
            this.businessEndTime = businessEndTime;
        }

        public void setBusinessStartTime(String businessStartTime) {
            this.businessStartTime = businessStartTime;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setEvaluationCount(String evaluationCount) {
            this.evaluationCount = evaluationCount;
        }

        public void setInspectionCount(String inspectionCount) {
            this.inspectionCount = inspectionCount;
        }

        public void setIsCollected(String isCollected) {
            this.isCollected = isCollected;
        }

        public void setLastEvaluationType(String lastEvaluationType) {
            this.lastEvaluationType = lastEvaluationType;
        }

        public void setLastInspectTime(String lastInspectTime) {
            this.lastInspectTime = lastInspectTime;
        }

        public void setLastInspectionType(String lastInspectionType) {
            this.lastInspectionType = lastInspectionType;
        }

        public void setMonitorDeviceDtos(List<MonitorDeviceDtosBean> monitorDeviceDtos) {
            this.monitorDeviceDtos = monitorDeviceDtos;
        }

        public void setOfflineDeviceCount(String offlineDeviceCount) {
            this.offlineDeviceCount = offlineDeviceCount;
        }

        public void setOnlineDeviceCount(String onlineDeviceCount) {
            this.onlineDeviceCount = onlineDeviceCount;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setShopNumber(String shopNumber) {
            this.shopNumber = shopNumber;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreInfoAddress(String storeInfoAddress) {
            this.storeInfoAddress = storeInfoAddress;
        }

        public void setStoreLabel(List<StoreLevelBean> storeLabel) {
            this.storeLabel = storeLabel;
        }

        public void setStoreLevel(StoreLevelBean storeLevel) {
            this.storeLevel = storeLevel;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setStoreStatus(String storeStatus) {
            this.storeStatus = storeStatus;
        }

        /**
         * The setters keep the same odd spelling as the getters, so no setBd09Lat or similar
         * exists.
         */
        public void setbD09Lat(String bd09Lat) {
            this.bd09Lat = bd09Lat;
        }

        public void setbD09Lng(String bd09Lng) {
            this.bd09Lng = bd09Lng;
        }

        public void setgCJ02Lat(String gcj02Lat) {
            this.gcj02Lat = gcj02Lat;
        }

        public void setgCJ02Lng(String gcj02Lng) {
            this.gcj02Lng = gcj02Lng;
        }

        public void setwGS84Lat(String wgs84Lat) {
            this.wgs84Lat = wgs84Lat;
        }

        public void setwGS84Lng(String wgs84Lng) {
            this.wgs84Lng = wgs84Lng;
        }

        /**
         * Apart from plain accessors, it derives a display label and an NVR flag from its own name
         * and type fields. It holds no reference back to the record that contains it.
         */
        public static class MonitorDeviceDtosBean implements Serializable {

            private String channelName;
            private String channelNo;
            /**
             * compositeStatus is the only boxed numeric field of a device; it is stored unchanged
             * and is null when absent.
             */
            private Integer compositeStatus;
            private String createTime;
            private String deviceIndex;
            private String deviceModel;
            private String deviceName;
            private String deviceOnlineStatus;
            private String deviceType;
            private String hkDeviceCode;
            private String locationId;
            private String locationName;
            private String status;
            private String storeInfoId;
            private String superDeviceName;
            /**
             * Declared as Object, so its runtime type depends on how the response was decoded;
             * callers must check and cast it before use.
             */
            private Object extraInfo;
            private String monitorDeviceSn;
            private String monitorId;
            private String monitorPicturePath;
            private String pictureTime;
            private String reverseStatus;
            private String recordStatus;
            private String diskStatus;
            private String shortDeviceName;
            /**
             * An extra detail object of a type from the com.common.openapi package, set apart from
             * the other fields; it stays null until setData is called or the decoder fills it.
             */
            private DeviceDetailListData.ResponseData.DeviceListBean data;

            // NVR channels prefer the channel name; otherwise fall back through short, location and device name
            public String getDisplayName() {
                // Starts empty so that every later check can treat an unset name and an empty name
                // alike, since TextUtils.isEmpty is true for both null and zero length.
                String displayName = "";
                // This branch uses the same test as isNvr, so a type of NVR-2 counts as NVR here
                // too and tries the channel name first.
                if (isNvr()) {
                    displayName = getChannelName();
                    // For an NVR with no channel name, the location name is tried before the short
                    // device name, the reverse of the order used for other devices.
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = getLocationName();
                    }
                }

                if (TextUtils.isEmpty(displayName)) {
                    displayName = getShortDeviceName();
                }

                // For an NVR this repeats the earlier location check and changes nothing; for
                // other devices it is the first location lookup.
                if (TextUtils.isEmpty(displayName)) {
                    displayName = getLocationName();
                }

                // This is the last fallback, and its value is returned even if it is also empty,
                // so the result is null when deviceName is null.
                if (TextUtils.isEmpty(displayName)) {
                    displayName = getDeviceName();
                }

                // Example: a non-NVR device with shortDeviceName null, locationName "Door" and
                // deviceName "Cam1" returns "Door". An NVR with channelName "Ch1" returns "Ch1"
                // whatever the other fields hold. Whitespace-only names count as non-empty and are
                // returned as they are.
                return displayName;
            }

            public String getChannelName() {
                return channelName;
            }

            public String getChannelNo() {
                return channelNo;
            }

            public Integer getCompositeStatus() {
                return compositeStatus;
            }

            public String getCreateTime() {
                return createTime;
            }

            public DeviceDetailListData.ResponseData.DeviceListBean getData() {
                return data;
            }

            public String getDeviceIndex() {
                return deviceIndex;
            }

            public String getDeviceModel() {
                return deviceModel;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceOnlineStatus() {
                return deviceOnlineStatus;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public String getDiskStatus() {
                return diskStatus;
            }

            public Object getExtraInfo() {
                return extraInfo;
            }

            public String getHkDeviceCode() {
                return hkDeviceCode;
            }

            public String getLocationId() {
                return locationId;
            }

            public String getLocationName() {
                return locationName;
            }

            public String getMonitorDeviceSn() {
                return monitorDeviceSn;
            }

            public String getMonitorId() {
                return monitorId;
            }

            public String getMonitorPicturePath() {
                return monitorPicturePath;
            }

            public String getPictureTime() {
                return pictureTime;
            }

            public String getRecordStatus() {
                return recordStatus;
            }

            public String getReverseStatus() {
                return reverseStatus;
            }

            public String getShortDeviceName() {
                return shortDeviceName;
            }

            public String getStatus() {
                return status;
            }

            public String getStoreInfoId() {
                return storeInfoId;
            }

            public String getSuperDeviceName() {
                return superDeviceName;
            }

            /**
             * True whenever NVR appears anywhere in deviceType, with exact case. A null or empty
             * type gives false without a NullPointerException, because isEmpty is checked first.
             */
            public boolean isNvr() {
                return !TextUtils.isEmpty(deviceType) && deviceType.contains("NVR");
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public void setChannelNo(String channelNo) {
                this.channelNo = channelNo;
            }

            public void setCompositeStatus(Integer compositeStatus) {
                this.compositeStatus = compositeStatus;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setData(DeviceDetailListData.ResponseData.DeviceListBean data) {
                this.data = data;
            }

            public void setDeviceIndex(String deviceIndex) {
                this.deviceIndex = deviceIndex;
            }

            public void setDeviceModel(String deviceModel) {
                this.deviceModel = deviceModel;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setDeviceOnlineStatus(String deviceOnlineStatus) {
                this.deviceOnlineStatus = deviceOnlineStatus;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public void setDiskStatus(String diskStatus) {
                this.diskStatus = diskStatus;
            }

            public void setExtraInfo(Object extraInfo) {
                this.extraInfo = extraInfo;
            }

            public void setHkDeviceCode(String hkDeviceCode) {
                this.hkDeviceCode = hkDeviceCode;
            }

            public void setLocationId(String locationId) {
                this.locationId = locationId;
            }

            public void setLocationName(String locationName) {
                this.locationName = locationName;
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

            public void setRecordStatus(String recordStatus) {
                this.recordStatus = recordStatus;
            }

            public void setReverseStatus(String reverseStatus) {
                this.reverseStatus = reverseStatus;
            }

            public void setShortDeviceName(String shortDeviceName) {
                this.shortDeviceName = shortDeviceName;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStoreInfoId(String storeInfoId) {
                this.storeInfoId = storeInfoId;
            }

            public void setSuperDeviceName(String superDeviceName) {
                this.superDeviceName = superDeviceName;
            }
        }
    }

    /**
     * Used both for the single storeLevel and for the storeLabel list of ContentBean. It is a
     * sibling of ContentBean, not nested in it, so it is referenced as
     * PatrolResult.StoreLevelBean.
     */
    public static class StoreLevelBean implements Serializable {

        private String labelId;
        private String labelName;
        /**
         * Held exactly as given and never checked against the storeId of the record that contains
         * this entry.
         */
        private String storeInfoId;
        private String type;

        public String getLabelId() {
            return labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getStoreInfoId() {
            return storeInfoId;
        }

        public String getType() {
            return type;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public void setStoreInfoId(String storeInfoId) {
            this.storeInfoId = storeInfoId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
