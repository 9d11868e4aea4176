/*
 * Delivers either the fetched appKey and accessToken, or the exception that stopped the fetch.
 */
package com.hikvision.cloud.sdk.core;

/**
 * EZAccountInfoTask 的结果：appKey 与 accessToken，或失败原因。
 */
public interface AccountInfoCallback {
    void onSuccess(String appKey, String accessToken);

    void onFailed(Exception e);
}
