/*
 * Request body for a device patrol record. With no getters or setters, its four values come only
 * from the constructor, and the no-argument constructor leaves them all null.
 */
package com.galviren.yqm.net.body;

/**
 * @program: yqm
 * @description: 巡查设备请求体
 **/
public class DeviceRectifyRecordDto {
    private String deviceId;

    private String picUrl;

    private String remark;

    private String storeInfoId;

    public DeviceRectifyRecordDto() {
    }

    public DeviceRectifyRecordDto(String deviceId, String picUrl, String remark, String storeInfoId) {
        this.deviceId = deviceId;
        this.picUrl = picUrl;
        this.remark = remark;
        this.storeInfoId = storeInfoId;
    }
}
