package com.jaltatia.smbcloudsdk.bean;

/**
 * Has one abstract method; the DeviceAddStatus and the error code arrive together in the same
 * call.
 */
public interface GetDeviceStatusCallback {
    /*
    *
    * @param errorCode ： 错误码
    * @param deviceAddStatus  ： 设备信息的AddStatus信息
    */
    void callback(int errorCode, DeviceAddStatus deviceAddStatus);
}
