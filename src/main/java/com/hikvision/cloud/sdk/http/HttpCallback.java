/*
 * Adapts OkHttp's Callback to typed results. A reply is parsed with Gson into T on the thread
 * OkHttp calls back on, then onSuccess or onError runs on the main thread through HttpManager's
 * executor. onHandleResponse can also be called directly for synchronous use; it returns a
 * ProcessedResponse and invokes no callback. Network failures never reach parsing and report
 * NETWORK_ERROR.
 */
package com.hikvision.cloud.sdk.http;

import com.google.gson.Gson;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把 HTTP 应答解析为 T 的 OkHttp 回调。非 2xx 为 HTTP_ERROR，空体或非 JSON 为 DATA_PARSE_ERROR，
 * 网络失败为 NETWORK_ERROR。onSuccess / onError 在主线程执行。
 */
public abstract class HttpCallback<T> implements Callback {
    private static final Gson GSON = new Gson();

    private final Class<T> mClass;

    public HttpCallback(Class<T> clazz) {
        mClass = clazz;
    }

    public abstract void onError(int errorCode, String message, CloudErrorCode cloudErrorCode);

    public abstract void onSuccess(int httpCode, T response);

    /** 同步处理应答并关闭它。 */
    public ProcessedResponse<T> onHandleResponse(Response response) {
        // try-with-resources closes the body on every path, including the early returns and any
        // exception thrown while parsing.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                LogUtils.error("http " + response.code() + " " + response.request().url());
                return ProcessedResponse.failed(CloudErrorCode.HTTP_ERROR);
            }
            // A missing body, an empty body (Gson returns null for it) or a JSON null all become
            // DATA_PARSE_ERROR below, while malformed JSON throws and lands in the catch.
            T data = body == null ? null : GSON.fromJson(body.string(), mClass);
            if (data == null) {
                return ProcessedResponse.failed(CloudErrorCode.DATA_PARSE_ERROR);
            }
            return ProcessedResponse.success(data);
        } catch (Exception e) {
            LogUtils.error("parse response failed: " + e.getMessage());
            return ProcessedResponse.failed(CloudErrorCode.DATA_PARSE_ERROR);
        }
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Network failures pass the CloudErrorCode's own number together with the
                // exception's message, unlike the response path.
                onError(CloudErrorCode.NETWORK_ERROR.getCode(), e.getMessage(), CloudErrorCode.NETWORK_ERROR);
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        final int httpCode = response.code();
        final ProcessedResponse<T> processed = onHandleResponse(response);
        HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (processed.isSuccess()) {
                    onSuccess(httpCode, processed.getData());
                } else {
                    // On failure the HTTP status goes in errorCode, not the CloudErrorCode number;
                    // for example, a parse failure on a 200 reply reports 200 with
                    // DATA_PARSE_ERROR's message.
                    onError(httpCode, processed.getErrorCode().getMsg(), processed.getErrorCode());
                }
            }
        });
    }
}
