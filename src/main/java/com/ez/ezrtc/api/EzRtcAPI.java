/*
 * Wraps two REST calls to the RTC service: a form-encoded POST that fetches conference info for a
 * room, and a GET that fetches speed-test info. Each call builds header and parameter objects
 * whose @HttpParam-annotated fields become request fields. Each call also builds an APIResponse
 * whose parse method calls parseCode, maps the JSON and saves a line id through
 * NetLineConfigUtils. Both requests send the group line id read back from that store, so a line id
 * saved by one call affects later calls. The parsed Object is cast back to the expected type, and
 * a failed cast yields null.
 */
package com.ez.ezrtc.api;

import android.content.Context;

import com.ez.baselib.utils.GsonUtils;
import com.ez.baselib.utils.LogUtil;
import com.ez.baselib.utils.NetLineConfigUtils;
import com.ez.basertc.mode.EZRtcInfo;
import com.ez.ezrtc.model.EZRtcSpeedTestInfo;
import com.ez.network.APIResponse;
import com.ez.network.BaseException;
import com.ez.network.BaseInfo;
import com.ez.network.HeaderInfo;
import com.ez.network.RestfulUtils;
import com.ez.network.anotation.HttpParam;

import org.json.JSONException;
import org.json.JSONObject;

public class EzRtcAPI {

    public static final String TAG = "EzAPI";
    private static EzRtcAPI mEzAPI;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static EzRtcAPI getInstance(){
        if(mEzAPI == null){
            mEzAPI = new EzRtcAPI();
        }
        return mEzAPI;
    }

    /**
     * query conference info
     * @param appId            开发者申请的AppId
     * @param strRoomId        会议的唯一标识
     * @param customId         客户自有的用户唯一标识
     * @param bizType          业务类型
     */
    public EZRtcInfo.EZRtcInfoData queryConferenceInfo(final Context context,
                                                final String appId,
                                                final String strRoomId,
                                                final String customId,
                                                final String bizType) throws BaseException {
        LogUtil.d(TAG, "Enter queryConferenceInfo" + appId + "," + strRoomId + "," + customId);
        // Field values of these anonymous subclasses are the request data, each sent under its
        // @HttpParam name.
        Object results = RestfulUtils.getInstance().post(new HeaderInfo() {
            @HttpParam(name = "Content-Type")
            private String contentType = "application/x-www-form-urlencoded";
        }, new BaseInfo(context) {
            @HttpParam(name = "appId")
            private String app = appId;
            @HttpParam(name = "customId")
            private String custom = customId;
            @HttpParam(name = "strRoomId")
            private String room = strRoomId;
            // Sends the group line id read from the store that both parse methods write to.
            @HttpParam(name = "groupLineId")
            private int groupLineId = NetLineConfigUtils.getNetGroupLineId(context);
            @HttpParam(name = "bizType")
            private String type = bizType;
        }, "/api/v3/ertc/info", new APIResponse() {
            @Override
            public Object parse(String result) throws BaseException, JSONException {
                parseCode(result);
                EZRtcInfo rtcInfo = GsonUtils.fromJson(result, EZRtcInfo.class);
                EZRtcInfo.EZRtcInfoData info = rtcInfo.data;
                // Copies the client id from the data object onto its conference info object; a
                // response with no data object makes this throw NullPointerException.
                info.getConferenceInfos().clientId = info.getClientId();
                // With no line id in the response, 1 is saved, so a successful parse always
                // overwrites the stored value.
                if(info.getLineId() != null) {
                    NetLineConfigUtils.saveNetLineId(context, info.getLineId());
                }
                else{
                    NetLineConfigUtils.saveNetLineId(context, 1);
                }
                return info;
            }
        }, false);
        // The parser returns the data object; any other type makes the cast fail, which is logged
        // and ends in null.
        try {
            EZRtcInfo.EZRtcInfoData info = (EZRtcInfo.EZRtcInfoData) results;
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取测速信息
     */
    public EZRtcSpeedTestInfo querySpeedTestInfo(final Context context) throws BaseException {
        LogUtil.i(TAG, "Enter querySpeedTestInfo");
        // Unlike the conference query, this is a GET with a plain HeaderInfo and no trailing
        // boolean argument.
        Object results = RestfulUtils.getInstance().get("/api/v3/conference/speedTest/info", new HeaderInfo(), new BaseInfo(context) {
            @HttpParam(name = "groupLineId")
            private int groupLineId = NetLineConfigUtils.getNetGroupLineId(context);
        }, new APIResponse() {
            @Override
            public Object parse(String result) throws BaseException, JSONException {
                parseCode(result);
                JSONObject jsonObject = new JSONObject(result);
                // speedTestInfo is read as a string and then mapped on its own by Gson.
                EZRtcSpeedTestInfo info = GsonUtils.fromJson(jsonObject.optString("speedTestInfo"), EZRtcSpeedTestInfo.class);
                // optInt gives 0 when lineId is absent or not numeric, and that 0 is saved,
                // whereas the conference query falls back to 1.
                NetLineConfigUtils.saveNetLineId(context, jsonObject.optInt("lineId"));
                return info;
            }
        });
        try {
            EZRtcSpeedTestInfo info = (EZRtcSpeedTestInfo) results;
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
