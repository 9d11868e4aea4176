/*
 * Pairs each SDK-specific failure with a numeric code from 100001 to 100007 and a message.
 * HttpCallback passes that message to onError.
 */
package com.hikvision.cloud.sdk.cst.enums;

/**
 * 云 SDK 自定义错误码与描述。
 */
public enum CloudErrorCode {
    NETWORK_ERROR(100001, "网络异常"),
    HTTP_ERROR(100002, "服务请求失败"),
    DATA_PARSE_ERROR(100003, "数据解析失败"),
    SDK_INIT_ERROR(100004, "SDK初始化失败"),
    OPERATION_TIME_OUT(100005, "操作超时"),
    GET_INTERCOMCALLSTATUS_ERROR(100006, "获取对讲呼叫状态失败"),
    SYNCHRO_SIGNAL_ERROR(100007, "同步对讲信令失败");

    private final int code;
    private final String msg;

    CloudErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * The number callers compare against; it is separate from any HTTP status code.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
