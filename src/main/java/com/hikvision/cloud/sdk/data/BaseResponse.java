/*
 * Common envelope of cloud API replies; Gson fills code and message, and each stays null when the
 * JSON omits it.
 */
package com.hikvision.cloud.sdk.data;

/**
 * 云平台接口的通用应答：code 为 0 或 200 表示成功。
 */
public class BaseResponse {
    private Integer code;
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
