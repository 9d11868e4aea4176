/*
 * Reply to the account-info request; the nested data holds appKey and token, and data or either
 * field stays null when the JSON lacks it.
 */
package com.hikvision.cloud.sdk.data;

/**
 * 账号信息应答：萤石 appKey 与 accessToken。
 */
public class EZAccountInfoResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String appKey;
        private String token;

        public String getAppKey() {
            return appKey;
        }

        public String getToken() {
            return token;
        }
    }
}
