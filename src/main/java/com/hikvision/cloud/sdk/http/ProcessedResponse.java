/*
 * Immutable result of handling one reply. The factories set exactly one of data or errorCode, and
 * success is judged only by errorCode being null.
 */
package com.hikvision.cloud.sdk.http;

import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;

/**
 * 处理后的 HTTP 应答：成功时带解析出的数据，失败时带错误码。
 */
public class ProcessedResponse<T> {
    private final T data;
    private final CloudErrorCode errorCode;

    private ProcessedResponse(T data, CloudErrorCode errorCode) {
        this.data = data;
        this.errorCode = errorCode;
    }

    /**
     * success(null) would still count as success, since only errorCode is checked; HttpCallback
     * rejects null data before calling this.
     */
    public static <T> ProcessedResponse<T> success(T data) {
        return new ProcessedResponse<>(data, null);
    }

    public static <T> ProcessedResponse<T> failed(CloudErrorCode errorCode) {
        return new ProcessedResponse<>(null, errorCode);
    }

    public boolean isSuccess() {
        return errorCode == null;
    }

    public T getData() {
        return data;
    }

    public CloudErrorCode getErrorCode() {
        return errorCode;
    }
}
