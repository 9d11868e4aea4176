/*
 * Reply to the call-status query; the status string sits inside the nested data object, and either
 * one may be null.
 */
package com.hikvision.cloud.sdk.data;

/**
 * 对讲呼叫状态应答。
 */
public class CallStatusResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String callStatus;

        public String getCallStatus() {
            return callStatus;
        }
    }
}
