package com.jaltatia.smbcloudsdk.bean;

/**
 * Covers three stages: the request is sent, progress updates follow, and the final error code
 * comes last.
 */
public interface DeviceFormatCallback {

    /**
     * 发送SD卡格式化请求
     */
    void onRequest();

    /**
     * 格式化进度通过此方法返回
     *
     * @param formatProgress 格式化当前进度
     */
    void onProgress(int formatProgress);

    /**
     * 格式化结束后的最终结果由此方法返回
     *
     * @param errorCode 错误码
     */
    void onFinish(int errorCode);
}
