/*
 * Request body for updating a location: longitude and latitude as strings, an address description,
 * the coordinate type and a range.
 */
package com.galviren.yqm.net.body;

/**
 * @program: yqm
 * @description: 更新经纬度请求体
 **/
public class LocationBody {
    private String locationLng;//经度

    private String locationLat;//纬度

    private String description;//地址详情

    /**
     * This is a primitive int, so it is 0, neither of the listed values, when setLatLngType is
     * never called after either constructor.
     */
    private int latLngType;  // 纬度类型  1高德  2百度

    private String range;  // 范围


    public LocationBody() {
    }

    /**
     * Sets only the coordinates and the description; range stays null.
     */
    public LocationBody(String locationLng, String locationLat, String description) {
        this.locationLng = locationLng;
        this.locationLat = locationLat;
        this.description = description;
    }


    public String getDescription() {
        return description;
    }

    public int getLatLngType() {
        return latLngType;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public String getLocationLng() {
        return locationLng;
    }

    public String getRange() {
        return range;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLatLngType(int latLngType) {
        this.latLngType = latLngType;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(String locationLng) {
        this.locationLng = locationLng;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
