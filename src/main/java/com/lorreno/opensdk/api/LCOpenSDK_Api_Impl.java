package com.lorreno.opensdk.api;

import android.os.Handler;
import android.text.TextUtils;

import com.lorreno.common.log.LCLogger;
import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.ClientEnvironment;
import com.lorreno.opensdk.media.LCOpenSDK_Strore;

/**
 * Open-API calls the player makes for itself: the host, and the key that opens play tokens.
 */
public final class LCOpenSDK_Api_Impl {
    private static final String TAG = "LCOpenSDK_Api_Impl";

    private LCOpenSDK_Api_Impl() {
    }

    public static String getHost() {
        return ClientEnvironment.getHost();
    }

    /** Open-API request "getPlayTokenKey": the key of the account's play tokens. */
    public static class GetPlayTokenKey extends BaseRequest {
        public RequestData data = new RequestData();

        public GetPlayTokenKey() {
            super("getPlayTokenKey");
        }

        public static class RequestData {
            public String token;
        }

        public static class Response extends BaseResponse {
            public ResponseData data;
        }

        public static class ResponseData {
            public String key;
        }
    }

    /** Fetches and stores the key; true once it is stored. */
    public static boolean getPlayTokenKey(String token) {
        GetPlayTokenKey request = new GetPlayTokenKey();
        request.data.token = token;
        try {
            GetPlayTokenKey.Response rsp = (GetPlayTokenKey.Response) LCOpenSDK_Api.request(request, 10 * 1000);
            if (rsp != null && rsp.getCode() == 200 && "0".equals(rsp.getApiRetCode()) && rsp.data != null
                    && !TextUtils.isEmpty(rsp.data.key)) {
                LCOpenSDK_Strore.getInstance().setKey(token, rsp.data.key);
                return true;
            }
        } catch (Exception e) {
            LCLogger.e(TAG, "getPlayTokenKey: " + e);
        }
        return false;
    }

    /** As getPlayTokenKey on a new thread; reports what 1 when stored, what 2 when not. */
    public static void getPlayTokenKeyEx(final String token, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(getPlayTokenKey(token) ? 1 : 2).sendToTarget();
            }
        }, "openSDK_getPlayTokenKey").start();
    }
}
