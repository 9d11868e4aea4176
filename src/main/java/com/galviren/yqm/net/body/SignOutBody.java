/*
 * Holds the fields of a sign-out body: store and task ids, a remark, a location given as
 * longitude, latitude, coordinate type and address, and a monitor record id. Three constructors
 * fill different subsets of these, and setters cover the rest.
 */
package com.galviren.yqm.net.body;

/**
 * @des 签退
 *
 */
public class SignOutBody {

    /**
     * storeInfoId : sdfsdfsf
     * taskDetailId :
     * remark :
     * locationLng :
     * locationLat :
     * coordinateType :
     * address :
     */

    private String storeInfoId;
    private String taskDetailId;
    private String remark;
    /**
     * Coordinates are kept as strings, so their precision is whatever text the caller passes;
     * coordinateType sits beside them and is not converted here.
     */
    private String locationLng;
    private String locationLat;
    private String coordinateType;
    private String address;
    private String monitorRecordId;

    /**
     * Empty form; every field stays null until set.
     */
    public SignOutBody(){}

    /**
     * Location form: store id plus longitude, latitude, coordinate type and address, with
     * longitude before latitude; taskDetailId, remark and monitorRecordId stay null.
     */
    public SignOutBody(String storeInfoId, String locationLng, String locationLat, String coordinateType, String address) {
        this.storeInfoId = storeInfoId;
        this.locationLng = locationLng;
        this.locationLat = locationLat;
        this.coordinateType = coordinateType;
        this.address = address;
    }

    /**
     * Record form: store id plus monitorRecordId, with every location field left null.
     */
    public SignOutBody(String storeInfoId, String monitorRecordId) {
        this.storeInfoId = storeInfoId;
        this.monitorRecordId = monitorRecordId;
    }

    public String getAddress() {
        return address;
    }

    public String getCoordinateType() {
        return coordinateType;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public String getLocationLng() {
        return locationLng;
    }

    public String getMonitorRecordId() {
        return monitorRecordId;
    }

    public String getRemark() {
        return remark;
    }

    public String getStoreInfoId() {
        return storeInfoId;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(String locationLng) {
        this.locationLng = locationLng;
    }

    public void setMonitorRecordId(String monitorRecordId) {
        this.monitorRecordId = monitorRecordId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStoreInfoId(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }
}
