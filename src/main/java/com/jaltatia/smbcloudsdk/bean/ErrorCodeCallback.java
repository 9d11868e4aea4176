package com.jaltatia.smbcloudsdk.bean;

/**
 * Has one abstract method, so a lambda fits; only an error code comes back.
 */
public interface ErrorCodeCallback {
    /**
     * @param errorCode 错误码
     */
    void callback(int errorCode);
}
