/*
 * Holds the cloud API paths and joins each one to a base address read from the hik.cloud.api
 * system property, which falls back to a loopback address when the property is unset.
 */
package com.hikvision.cloud.sdk.cst;

/**
 * 云平台接口地址。服务地址来自设置 hik.cloud.api（系统属性），未设置时为本机。
 */
public class ApiCst {

    /** 获取萤石 appKey 与 accessToken */
    public static final String OBLATIX_ACCOUNT_INFO = "/api/v1/oblatix/account/info";

    /** 查询可视对讲呼叫状态 */
    public static final String GET_VIDEO_INTERCOMCALL_STATUS = "/api/v1/intercom/call/status";

    /** 发送可视对讲呼叫信令 */
    public static final String SEND_VIDEO_INTERCOMCALL_SIGNAL = "/api/v1/intercom/call/signal";

    /**
     * Reads the property on every call, so a change to it applies to every URL built afterwards.
     */
    public static String getCloudRequestUrl(String path) {
        String host = System.getProperty("hik.cloud.api", "http://127.0.0.1");
        // Drops one trailing slash so the join with a path that starts with a slash gives a single
        // slash; for example, "host/" plus "/api/v1/x" becomes "host/api/v1/x".
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + path;
    }
}
