/*
 * Receives an asynchronous outcome that carries no data: success, or the failure's exception.
 */
package com.hikvision.cloud.sdk.core;

/**
 * 无返回值的异步结果回调。
 */
public interface OnCommonCallBack {
    void onSuccess();

    void onFailed(Exception e);
}
