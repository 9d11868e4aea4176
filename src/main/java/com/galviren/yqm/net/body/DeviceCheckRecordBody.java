/*
 * Request body recording a device check, carrying the device id, a picture url, the name of the
 * person registering it and a remark.
 */
package com.galviren.yqm.net.body;

public class DeviceCheckRecordBody {

    /**
     * deviceId : 1
     * pictureUrl : /user/image-aaa.png
     * registerName : 测试员
     * remark : 无
     */

    private String deviceId;
    private String pictureUrl;
    private String registerName;
    private String remark;

    /**
     * Takes remark before registerName, the reverse of the field order. Swapping these two string
     * arguments compiles without error but stores each value in the other field.
     */
    public DeviceCheckRecordBody(String deviceId, String pictureUrl, String remark, String registerName) {
        this.deviceId = deviceId;
        this.pictureUrl = pictureUrl;
        this.remark = remark;
        this.registerName = registerName;
    }

    /**
     * All four fields start null.
     */
    public DeviceCheckRecordBody() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getRegisterName() {
        return registerName;
    }

    public String getRemark() {
        return remark;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setRegisterName(String registerName) {
        this.registerName = registerName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
