/*
 * Supplies empty onError and onSuccess so the parsing in onHandleResponse can be used on its own;
 * if this callback is enqueued, its results are dropped.
 */
package com.hikvision.cloud.sdk.http;

import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;

/**
 * 只用于同步处理应答（onHandleResponse）的 HttpCallback，异步回调什么也不做。
 */
public class SimpleHttpCallback<T> extends HttpCallback<T> {

    public SimpleHttpCallback(Class<T> clazz) {
        super(clazz);
    }

    @Override
    public void onError(int errorCode, String message, CloudErrorCode cloudErrorCode) {
    }

    @Override
    public void onSuccess(int httpCode, T response) {
    }
}
