/*
 * Callback delivering an int result code together with a DeviceBeanFromOnvif.
 */
package com.jaltatia.smbcloudsdk.bean;

public interface SmartConfigCallback {
    public void callback (int code, DeviceBeanFromOnvif devinfo);
}
