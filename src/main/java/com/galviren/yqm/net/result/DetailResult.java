/*
 * Holds one store's detail record as a flat set of fields with getters and setters, covering
 * address, hours, audit fields, status and a label list. Coordinates come in four pairs of mixed
 * types. The gcj02 and location pairs are primitive doubles, so an unset value cannot be told from
 * zero. The bd09 and wgs84 pairs are Strings that a caller must parse. Several fields are typed
 * Object, so reading them needs a runtime type check before any cast.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class DetailResult {

    /**
     * Held as text; no lookup or check of the code happens here.
     */
    private String adCode;
    private String address;
    /**
     * bd09 coordinates are Strings; Double.parseDouble throws NumberFormatException on malformed
     * text and NullPointerException on null, so guard both cases when converting.
     */
    private String bd09Lat;
    private String bd09Lng;
    /**
     * Start and end times are separate Strings; nothing here checks their format or that the start
     * comes before the end.
     */
    private String businessEndTime;
    private String businessStartTime;
    private String createBy;
    private String createTime;
    private String createUserId;
    private String dataStat;
    /**
     * Primitive double, so an unset value reads 0.0, the same as a real zero coordinate; unlike
     * the bd09 and wgs84 pairs, it needs no parsing.
     */
    private double gcj02Lat;
    private double gcj02Lng;
    /**
     * Typed Object, so whatever was set is returned with no conversion; check its runtime type
     * before casting, or a ClassCastException follows.
     */
    private Object inspectCount;
    private Object lastInspectTime;
    private double locationLat;
    private double locationLng;
    /**
     * A String, not a number; parse it before any arithmetic or numeric comparison.
     */
    private String monitorDeviceCount;
    private String openStoreTime;
    private Object rectifyStatus;
    private Object remark;
    /**
     * Object like inspectCount, so the same runtime type check applies before use.
     */
    private Object score;
    private String shopNumber;
    private Object storeArea;
    private String storeGroupId;
    private String storeGroupName;
    private String storeId;
    private String storeName;
    private String storePhone;
    private String storePosition;
    /**
     * Primitive int, so it is 0 when never set; the meaning of its values is not defined in this
     * class.
     */
    private int storeStatus;
    private String updateBy;
    private String updateTime;
    private String updateUserId;
    /**
     * Strings like the bd09 pair; lat and lng are set separately, so one may be present while the
     * other is null.
     */
    private String wgs84Lat;
    private String wgs84Lng;
    private List<LabelResult.DataBean> labelList;

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getBd09Lat() {
        return bd09Lat;
    }

    public String getBd09Lng() {
        return bd09Lng;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getDataStat() {
        return dataStat;
    }

    public double getGcj02Lat() {
        return gcj02Lat;
    }

    public double getGcj02Lng() {
        return gcj02Lng;
    }

    public Object getInspectCount() {
        return inspectCount;
    }

    public Object getLastInspectTime() {
        return lastInspectTime;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public double getLocationLng() {
        return locationLng;
    }

    public String getMonitorDeviceCount() {
        return monitorDeviceCount;
    }

    public String getOpenStoreTime() {
        return openStoreTime;
    }

    public Object getRectifyStatus() {
        return rectifyStatus;
    }

    public Object getRemark() {
        return remark;
    }

    public Object getScore() {
        return score;
    }

    public String getShopNumber() {
        return shopNumber;
    }

    public Object getStoreArea() {
        return storeArea;
    }

    public String getStoreGroupId() {
        return storeGroupId;
    }

    public String getStoreGroupName() {
        return storeGroupName;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getStorePosition() {
        return storePosition;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public String getWgs84Lat() {
        return wgs84Lat;
    }

    public String getWgs84Lng() {
        return wgs84Lng;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBd09Lat(String bd09Lat) {
        this.bd09Lat = bd09Lat;
    }

    public void setBd09Lng(String bd09Lng) {
        this.bd09Lng = bd09Lng;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public void setBusinessStartTime(String businessStartTime) {
        this.businessStartTime = businessStartTime;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setDataStat(String dataStat) {
        this.dataStat = dataStat;
    }

    public void setGcj02Lat(double gcj02Lat) {
        this.gcj02Lat = gcj02Lat;
    }

    public void setGcj02Lng(double gcj02Lng) {
        this.gcj02Lng = gcj02Lng;
    }

    public void setInspectCount(Object inspectCount) {
        this.inspectCount = inspectCount;
    }

    public void setLastInspectTime(Object lastInspectTime) {
        this.lastInspectTime = lastInspectTime;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    public void setMonitorDeviceCount(String monitorDeviceCount) {
        this.monitorDeviceCount = monitorDeviceCount;
    }

    public void setOpenStoreTime(String openStoreTime) {
        this.openStoreTime = openStoreTime;
    }

    public void setRectifyStatus(Object rectifyStatus) {
        this.rectifyStatus = rectifyStatus;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public void setShopNumber(String shopNumber) {
        this.shopNumber = shopNumber;
    }

    public void setStoreArea(Object storeArea) {
        this.storeArea = storeArea;
    }

    public void setStoreGroupId(String storeGroupId) {
        this.storeGroupId = storeGroupId;
    }

    public void setStoreGroupName(String storeGroupName) {
        this.storeGroupName = storeGroupName;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public void setStorePosition(String storePosition) {
        this.storePosition = storePosition;
    }

    /**
     * Accepts any int; no range check is made.
     */
    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setWgs84Lat(String wgs84Lat) {
        this.wgs84Lat = wgs84Lat;
    }

    public void setWgs84Lng(String wgs84Lng) {
        this.wgs84Lng = wgs84Lng;
    }

    public List<LabelResult.DataBean> getLabelList() {
        return labelList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list are visible through
     * getLabelList.
     */
    public void setLabelList(List<LabelResult.DataBean> labelList) {
        this.labelList = labelList;
    }

}
