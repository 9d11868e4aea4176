/*
 * Request body of updateDeviceMessage: the ids of the device messages to mark read.
 */
package com.galviren.yqm.net.body;

public class DeviceMessageBody {
    private java.util.List<String> ids;

    public DeviceMessageBody(java.util.List<String> ids) {
        this.ids = ids;
    }

    public java.util.List<String> getIds() {
        return ids;
    }

    public void setIds(java.util.List<String> ids) {
        this.ids = ids;
    }
}
