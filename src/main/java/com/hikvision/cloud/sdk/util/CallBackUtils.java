/*
 * Delivers outcomes to OnCommonCallBack and OnCommonCallBackV2 on the main thread through
 * HttpManager's executor, wrapping each failure in a BaseException built from the message and the
 * error code. Every method returns at once when the callback is null, so callers may pass null to
 * ignore the result. Delivery is always a post, so the callback runs after the caller's current
 * main-thread work.
 */
package com.hikvision.cloud.sdk.util;

import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.OnCommonCallBackV2;
import com.hikvision.cloud.sdk.http.HttpManager;
import com.videogo.exception.BaseException;

/**
 * 在主线程回调结果；失败以 BaseException(描述, 错误码) 交给回调。回调为 null 时结果丢弃。
 */
public class CallBackUtils {

    public static void onHandleCommonBackSuccess(final OnCommonCallBack callBack) {
        if (callBack == null) {
            return;
        }
        HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public static void onHandleCommonBackFailed(final int errorCode, final String message,
                                                final OnCommonCallBack callBack) {
        if (callBack == null) {
            return;
        }
        HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // For example, code 100005 with message m reaches the callback as BaseException(m,
                // 100005).
                callBack.onFailed(new BaseException(message, errorCode));
            }
        });
    }

    /**
     * The type parameter lets data reach onSuccess without a cast; data is passed as is, even when
     * it is null.
     */
    public static <T> void onHandleCommonBackV2Success(final T data, final OnCommonCallBackV2<T> callBack) {
        if (callBack == null) {
            return;
        }
        HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(data);
            }
        });
    }

    public static <T> void onHandleCommonBackV2Failed(final int errorCode, final String message,
                                                      final OnCommonCallBackV2<T> callBack) {
        if (callBack == null) {
            return;
        }
        HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(new BaseException(message, errorCode));
            }
        });
    }
}
