/*
 * Calls the cloud intercom API over OkHttp: a blocking and an asynchronous query of a device's
 * call status, and an asynchronous send of a call signal. Each builds a form-encoded POST to a URL
 * from ApiCst, with the token as the Authorization header. A reply succeeds only when its code is
 * 0 or 200, and, for status queries, its data is present. Any other reply becomes a CloudErrorCode
 * error whose message has the server message appended after a comma.
 */
package com.hikvision.cloud.sdk.core;

import com.hikvision.cloud.sdk.cst.ApiCst;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.data.BaseResponse;
import com.hikvision.cloud.sdk.data.CallStatusResponse;
import com.hikvision.cloud.sdk.http.HttpCallback;
import com.hikvision.cloud.sdk.http.HttpManager;
import com.hikvision.cloud.sdk.http.ProcessedResponse;
import com.hikvision.cloud.sdk.http.SimpleHttpCallback;
import com.hikvision.cloud.sdk.util.CallBackUtils;
import com.videogo.exception.BaseException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VideoIntercomCallManager {

  /**
   * Blocks on execute, so it must not run on Android's main thread. Returns the call status
   * string, or throws BaseException carrying the response handler's error,
   * GET_INTERCOMCALLSTATUS_ERROR with the server message, or that code alone for any other
   * exception.
   */
  public static String getVideoIntercomCallStatus(String token, String deviceSerial)
    throws BaseException {
    String status = null;
    RequestBody body =
      new FormBody.Builder().add("deviceSerial", deviceSerial).build();
    String requestUrl = ApiCst.getCloudRequestUrl(ApiCst.GET_VIDEO_INTERCOMCALL_STATUS);
    Request request = new Request.Builder().url(requestUrl)
      .addHeader("Authorization", token).post(body).build();
    try {
      Response response = HttpManager.getInstance().getHttpClient().newCall(request).execute();
      ProcessedResponse<CallStatusResponse> processedResponse =
        new SimpleHttpCallback<>(CallStatusResponse.class).onHandleResponse(response);
      if (processedResponse.isSuccess()) {
        CallStatusResponse httpResponse = processedResponse.getData();
        // A null code fails, as does 0 or 200 without data; e.g. code 500 with message "busy"
        // throws the error's message followed by ",busy".
        if (httpResponse.getCode() != null && (httpResponse.getCode() == 0
          || httpResponse.getCode() == 200) && httpResponse.getData() != null) {
          status = httpResponse.getData().getCallStatus();
        } else {
          CloudErrorCode errorCode = CloudErrorCode.GET_INTERCOMCALLSTATUS_ERROR;
          String errorMessage = errorCode.getMsg();
          if (httpResponse.getMessage() != null) {
            errorMessage += (",".concat(httpResponse.getMessage()));
          }
          throw new BaseException(errorMessage, errorCode.getCode());
        }
      } else {
        throw new BaseException(processedResponse.getErrorCode().getMsg(),
          processedResponse.getErrorCode().getCode());
      }
    } catch (BaseException e) {
      throw e;
    } catch (Exception e) {
      CloudErrorCode errorCode = CloudErrorCode.GET_INTERCOMCALLSTATUS_ERROR;
      throw new BaseException(errorCode.getMsg(), errorCode.getCode());
    }
    return status;
  }

  /**
   * Asynchronous; the outcome reaches callBack only through CallBackUtils. A null callId,
   * devIndex or other optional field is sent as an empty string.
   */
  public static void sendVideoIntercomCallSignal(String token, TalkCallInfo talkCallInfo,
    String cmdType, final OnCommonCallBack callBack) {
    // deviceSerial and cmdType go in as given, without the empty-string fallback, and messageType
    // is not sent at all.
    RequestBody body = new FormBody.Builder().add("deviceSerial", talkCallInfo.getDeviceSerial())
      .add("roomNum", talkCallInfo.getRoomNum() != null ? talkCallInfo.getRoomNum() : "")
      .add("cmdType", cmdType)
      .add("callId", talkCallInfo.getCallId() != null ? talkCallInfo.getCallId() : "")
      .add("periodNumber",
        talkCallInfo.getPeriodNumber() != null ? talkCallInfo.getPeriodNumber() : "")
      .add("buildingNumber",
        talkCallInfo.getBuildingNumber() != null ? talkCallInfo.getBuildingNumber() : "")
      .add("unitNumber",
        talkCallInfo.getUnitNumber() != null ? talkCallInfo.getUnitNumber() : "")
      .add("floorNumber",
        talkCallInfo.getFloorNumber() != null ? talkCallInfo.getFloorNumber() : "")
      .add("devIndex", talkCallInfo.getDevIndex() != null ? talkCallInfo.getDevIndex() : "")
      .add("unitType", talkCallInfo.getUnitType() != null ? talkCallInfo.getUnitType() : "")
      .build();
    String requestUrl = ApiCst.getCloudRequestUrl(ApiCst.SEND_VIDEO_INTERCOMCALL_SIGNAL);
    Request request =
      new Request.Builder().url(requestUrl).addHeader("Authorization", token).post(body)
        .build();
    // enqueue returns at once; the outcome arrives later through onError or onSuccess below.
    HttpManager.getInstance().getHttpClient().newCall(request)
      .enqueue(new HttpCallback<BaseResponse>(BaseResponse.class) {
        @Override
        public void onError(int errorCode, String message, CloudErrorCode cloudErrorCode) {
          // A CloudErrorCode, when present, replaces the raw code and message.
          if (null != cloudErrorCode) {
            CallBackUtils.onHandleCommonBackFailed(cloudErrorCode.getCode(),
              cloudErrorCode.getMsg(), callBack);
          } else {
            CallBackUtils.onHandleCommonBackFailed(errorCode, message, callBack);
          }
        }

        @Override
        public void onSuccess(int i, BaseResponse response) {
          // Only code 0 or 200 counts as success; any other code, including null, is reported as
          // SYNCHRO_SIGNAL_ERROR.
          if (response.getCode() != null
            && (response.getCode() == 0 || response.getCode() == 200)) {
            CallBackUtils.onHandleCommonBackSuccess(callBack);
          } else {
            CloudErrorCode errorCode = CloudErrorCode.SYNCHRO_SIGNAL_ERROR;
            String errorMessage = errorCode.getMsg();
            if (response.getMessage() != null) {
              errorMessage += (",".concat(response.getMessage()));
            }
            CallBackUtils.onHandleCommonBackFailed(errorCode.getCode(), errorMessage, callBack);
          }
        }
      });
  }

  /**
   * Asynchronous form of the blocking overload with the same success rule; the status string or
   * the failure reaches callBack only through CallBackUtils.
   */
  public static void getVideoIntercomCallStatus(String token, String deviceSerial,
    final OnCommonCallBackV2<String> callBack) {
    RequestBody body =
      new FormBody.Builder().add("deviceSerial", deviceSerial).build();
    String requestUrl = ApiCst.getCloudRequestUrl(ApiCst.GET_VIDEO_INTERCOMCALL_STATUS);
    Request request = new Request.Builder().url(requestUrl)
      .addHeader("Authorization", token).post(body).build();
    HttpManager.getInstance().getHttpClient().newCall(request)
      .enqueue(new HttpCallback<CallStatusResponse>(CallStatusResponse.class) {
        @Override
        public void onError(int errorCode, String message, CloudErrorCode cloudErrorCode) {
          if (null != cloudErrorCode) {
            CallBackUtils.onHandleCommonBackV2Failed(cloudErrorCode.getCode(),
              cloudErrorCode.getMsg(), callBack);
          } else {
            CallBackUtils.onHandleCommonBackV2Failed(errorCode, message, callBack);
          }
        }

        @Override
        public void onSuccess(int i, CallStatusResponse response) {
          if (response.getCode() != null
            && (response.getCode() == 0 || response.getCode() == 200)
            && response.getData() != null) {
            CallBackUtils.onHandleCommonBackV2Success(response.getData().getCallStatus(), callBack);
          } else {
            CloudErrorCode errorCode = CloudErrorCode.GET_INTERCOMCALLSTATUS_ERROR;
            String errorMessage = errorCode.getMsg();
            if (response.getMessage() != null) {
              errorMessage += (",".concat(response.getMessage()));
            }
            CallBackUtils.onHandleCommonBackV2Failed(errorCode.getCode(), errorMessage, callBack);
          }
        }
      });
  }

}
