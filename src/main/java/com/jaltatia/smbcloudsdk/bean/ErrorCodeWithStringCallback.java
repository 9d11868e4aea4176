package com.jaltatia.smbcloudsdk.bean;

/**
 * Like ErrorCodeCallback but with a result string, and still a single method a lambda can
 * implement.
 */
public interface ErrorCodeWithStringCallback {
    /**
     * @param errorCode 错误码
     * @param result    调用结果数据
     */
    void callback(int errorCode, String result);
}
