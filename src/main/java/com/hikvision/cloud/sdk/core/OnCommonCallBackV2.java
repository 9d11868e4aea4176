/*
 * Works like OnCommonCallBack, but success carries a result of type T.
 */
package com.hikvision.cloud.sdk.core;

/**
 * 带返回值的异步结果回调。
 */
public interface OnCommonCallBackV2<T> {
    void onSuccess(T data);

    void onFailed(Exception e);
}
