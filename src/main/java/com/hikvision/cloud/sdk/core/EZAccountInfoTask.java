/*
 * Fetches the account's appKey and access token from the cloud API using the OAuth token, then
 * initialises EZOpenSDK with them and reports the outcome. run performs blocking network I/O, so
 * it belongs on a worker thread. Every result is posted to the main executor before it reaches
 * AccountInfoCallback. Every outcome, including thrown exceptions, ends in a callback.
 */
package com.hikvision.cloud.sdk.core;

import android.text.TextUtils;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.cst.ApiCst;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.data.EZAccountInfoResponse;
import com.hikvision.cloud.sdk.http.HttpManager;
import com.hikvision.cloud.sdk.http.ProcessedResponse;
import com.hikvision.cloud.sdk.http.SimpleHttpCallback;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取appKey，生成accessToken
 */
public class EZAccountInfoTask implements Runnable {

    /**
     * oauthToken
     */
    final String mOauthToken;

    /**
     * Optional API host override; when it is empty, EZOpenSDK keeps its existing URLs.
     */
    final String ezApiUrl;

    /**
     * Applied only together with ezApiUrl, with no emptiness check of its own.
     */
    final String ezAuthUrl;

    final AccountInfoCallback mAccountInfoCallback;

    public EZAccountInfoTask(String oauthToken,String ezApiUrl,String ezAuthUrl,
                             AccountInfoCallback accountInfoCallback) {
        mOauthToken = oauthToken;
        this.ezApiUrl = ezApiUrl;
        this.ezAuthUrl = ezAuthUrl;
        mAccountInfoCallback = accountInfoCallback;
    }

    @Override
    public void run() {
        // The header is "bearer " followed by the OAuth token. The URL comes from ApiCst, not from
        // ezApiUrl.
        Request request = new Request.Builder()
                .url(ApiCst.getCloudRequestUrl(ApiCst.OBLATIX_ACCOUNT_INFO))
                .addHeader("Authorization", "bearer " + mOauthToken)
                .get()
                .build();
        try {
            // execute blocks until the response arrives; network and parse errors jump to the
            // outer catch and reach the caller as the raw exception.
            Response response = HttpManager.getInstance().getHttpClient().newCall(request).execute();
            SimpleHttpCallback<EZAccountInfoResponse> accessTokenCallback = new SimpleHttpCallback<>(EZAccountInfoResponse.class);
            ProcessedResponse processedResponse = accessTokenCallback.onHandleResponse(response);
            if (processedResponse.isSuccess()) {
                EZAccountInfoResponse accountInfoResponse = (EZAccountInfoResponse) processedResponse.getData();
                // The body counts as a failure when code is missing, is neither 0 nor 200, or
                // carries no data. Any server message is appended, so a message "bad token" yields
                // the SDK_INIT_ERROR message followed by ",bad token".
                if(accountInfoResponse.getCode()==null || (accountInfoResponse.getCode()!=0&&accountInfoResponse.getCode()!=200) || accountInfoResponse.getData()==null){
                    String errorMsg=CloudErrorCode.SDK_INIT_ERROR.getMsg();
                    if(accountInfoResponse.getMessage()!=null){
                        errorMsg+=","+ accountInfoResponse.getMessage();
                    }
                    onCallbackFailed(CloudErrorCode.SDK_INIT_ERROR.getCode(), errorMsg);
                }else{
                    String token = accountInfoResponse.getData().getToken();
                    String appKey = accountInfoResponse.getData().getAppKey();
                    //token或appKey解析不出来，SDK初始化失败
                    if(token==null || appKey ==null){
                        onCallbackFailed(CloudErrorCode.SDK_INIT_ERROR.getCode(), "accessToken or appKey is null");
                        return ;
                    }
                    //初始化萤石SDK
                    try {
                        // initLib runs before getInstance is used to set the token. A failure in
                        // either step becomes SDK_INIT_ERROR carrying the exception message.
                        if(!TextUtils.isEmpty(ezApiUrl)){
                            EZOpenSDK.API_URL = ezApiUrl;
                            EZOpenSDK.WEB_URL = ezAuthUrl;
                        }
                        EZOpenSDK.initLib(CloudOpenSDK.getInstance().getApplicationContext(), appKey);
                        EZOpenSDK.getInstance().setAccessToken(token);
                        onCallbackSuccess(appKey,token);
                    }catch (Exception e){
                        onCallbackFailed(CloudErrorCode.SDK_INIT_ERROR.getCode(),e.getMessage());
                    }
                }
            } else {
                // HTTP-level failure: the code and message come from the result that
                // SimpleHttpCallback processed.
                onCallbackFailed(processedResponse.getErrorCode().getCode(),processedResponse.getErrorCode().getMsg());
            }
        } catch (Exception e) {
            LogUtils.error("method:SDK.init,\nerror:"+e.getMessage());
            onCallbackFailed(e);
        }
    }

    /**
     * Wraps the code and message in a BaseException and posts it to the main executor; with a null
     * callback the result is dropped.
     */
    private void onCallbackFailed(int errCode,String errMsg){
        HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if(mAccountInfoCallback !=null){
                    mAccountInfoCallback.onFailed(new BaseException(errMsg,errCode));
                }
            }
        });
    }

    private void onCallbackSuccess(final String appKey, final String accessToken){
        HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if(mAccountInfoCallback !=null){
                    mAccountInfoCallback.onSuccess(appKey,accessToken);
                }
            }
        });
    }

    /**
     * Passes the caught exception through unchanged, so callers may receive something other than a
     * BaseException.
     */
    private void onCallbackFailed(final Exception e){
        HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if(mAccountInfoCallback !=null){
                    mAccountInfoCallback.onFailed(e);
                }
            }
        });
    }
}
