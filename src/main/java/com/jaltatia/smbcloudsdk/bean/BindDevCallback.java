package com.jaltatia.smbcloudsdk.bean;

/**
 * Has one abstract method, so callers can pass a lambda; hub_id, device_type and bind_status come
 * with every call.
 */
public interface BindDevCallback {
    /*
     *
     * @param errorCode ： 错误码
     * @param hub_id  : 设备的hub_id
     * @param device_type : 设备类型
     * @param bind_status : 设备绑定状态
     */
    void callback(int errorCode,String hub_id,int device_type,int bind_status);
}
