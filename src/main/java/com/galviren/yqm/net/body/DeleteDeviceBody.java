/*
 * Request body for deleting a device. It has two construction paths: by serial and device type, or
 * by serial, a confirmation serial and the store number.
 */
package com.galviren.yqm.net.body;

public class DeleteDeviceBody {

    private String confirmDeviceSn;
    private String deviceSn;
    private String deviceType;
    private String storeNumber;

    public DeleteDeviceBody() {
    }

    /**
     * Leaves confirmDeviceSn and storeNumber null.
     */
    public DeleteDeviceBody(String deviceSn, String deviceType) {
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
    }

    /**
     * Leaves deviceType null, so a body built this way carries only the serial pair and the store
     * number. Argument order matters, because all three are strings.
     */
    public DeleteDeviceBody(String deviceSn, String confirmDeviceSn, String storeNumber) {
        this.deviceSn = deviceSn;
        this.confirmDeviceSn = confirmDeviceSn;
        this.storeNumber = storeNumber;
    }

    public String getConfirmDeviceSn() {
        return confirmDeviceSn;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    public void setConfirmDeviceSn(String confirmDeviceSn) {
        this.confirmDeviceSn = confirmDeviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }
}
