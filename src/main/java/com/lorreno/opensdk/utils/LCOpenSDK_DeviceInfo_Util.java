/*
 * Builds Device objects from one of two sources: a play token decrypted through LCOpenSDK_Utils
 * and parsed as JSON, or a DeviceInfo request sent through LCOpenSDK_Api. PlayTokenToObject
 * signals a failure inside its try block with null. getDeviceStatus always returns a Device and
 * records the outcome in the shared static mErrorCode, which callers read after the call.
 */
package com.lorreno.opensdk.utils;

import android.util.Log;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.DeviceInfo;

import org.json.JSONObject;

public class LCOpenSDK_DeviceInfo_Util {
    /**
     * Same 60-second value that getDeviceStatus passes to LCOpenSDK_Api.request as a literal.
     */
    private static final int DMS_TIMEOUT = 60000;
    private static final String TAG = "Lcopen_DeviceInfo_Util";
    /**
     * Outcome of the latest getDeviceStatus call: "0" on success, the API return code, the HTTP
     * status as text, or "-1000" after an exception. Each call overwrites it, so it only describes
     * the most recent request.
     */
    static String mErrorCode;

    public static Device PlayTokenToObject(String playToken, String uuid, String subdev) {
        Device deviceObject = new Device();
        // The 500000-byte buffer caps the decrypted output. outLen starts at that capacity, and
        // its first slot is read back afterwards as the number of bytes to decode.
        byte[] devinfoOut = new byte[500000];
        int[] outLen = new int[]{devinfoOut.length};
        // A null argument throws here, before the try block, so it reaches the caller instead of
        // producing null.
        int tokenSize = playToken.length();
        int uuidSize = uuid.length();
        int subDevSize = subdev.length();
        LCOpenSDK_Utils.decryptPlayToken(playToken, tokenSize, uuid, uuidSize, subdev, subDevSize, devinfoOut, outLen);
        try {
            // If outLen[0] is negative or larger than the buffer, the String constructor throws
            // and the method returns null.
            String res = new String(devinfoOut, 0, outLen[0], "utf-8");
            Logger.d(TAG, "PlayTokenToObject res length = " + res.length());
            JSONObject deviceBody = new JSONObject(res);
            Logger.d(TAG, "deviceBody parsed");
            // A token without a streamInfo object yields null. With one, platForm, devLoginName,
            // devLoginPassword, ability, encryptMode and every streamInfo field except project are
            // required, and a missing key throws JSONException, which also gives null.
            if (deviceBody.has("streamInfo")) {
                JSONObject streamInfoBody = deviceBody.getJSONObject("streamInfo");
                Logger.d(TAG, "streamInfoBody parsed");
                deviceObject.setPlatForm(deviceBody.getInt("platForm"));
                deviceObject.setDevLoginName(deviceBody.getString("devLoginName"));
                deviceObject.setDevLoginPassword(deviceBody.getString("devLoginPassword"));
                deviceObject.setAbility(deviceBody.getString("ability"));
                deviceObject.setEncryptMode(deviceBody.getInt("encryptMode"));
                if (deviceBody.has("salt")) {
                    deviceObject.setSalt(deviceBody.getString("salt"));
                }
                if (deviceBody.has("streamPort")) {
                    // streamPort is read as a string and then parsed, so a non-numeric value also
                    // ends in null.
                    deviceObject.setStreamPort(Integer.parseInt(deviceBody.getString("streamPort")));
                }
                if (deviceBody.has("deviceCatalog")) {
                    deviceObject.setDeviceCatalog(deviceBody.getString("deviceCatalog"));
                }
                if (deviceBody.has("productId")) {
                    deviceObject.setProductId(deviceBody.getString("productId"));
                }
                if (deviceBody.has("p2pPort")) {
                    deviceObject.setP2pPort(deviceBody.getInt("p2pPort"));
                }
                DeviceInfo.ResponseData.StreamInfo streamInfo = new DeviceInfo.ResponseData.StreamInfo();
                // assistStream is always set to "true" and is never read from the token.
                streamInfo.assistStream = "true";
                streamInfo.videoLimit = streamInfoBody.getInt("videoLimit");
                streamInfo.deviceType = streamInfoBody.getString("deviceType");
                streamInfo.skipAuth = streamInfoBody.getString("skipAuth");
                streamInfo.rtspToken = streamInfoBody.getString("rtspToken");
                streamInfo.timeLimit = streamInfoBody.getBoolean("timeLimit");
                streamInfo.requestType = streamInfoBody.getString("requestType");
                streamInfo.encrypt = streamInfoBody.getString("encrypt");
                streamInfo.type = streamInfoBody.getString("type");
                streamInfo.endTime = streamInfoBody.getString("endTime");
                streamInfo.owner = streamInfoBody.getString("owner");
                streamInfo.duration = streamInfoBody.getString("duration");
                streamInfo.windowNum = streamInfoBody.getString("windowNum");
                streamInfo.recordId = streamInfoBody.getString("recordId");
                streamInfo.startTime = streamInfoBody.getString("startTime");
                streamInfo.ownerType = streamInfoBody.getString("ownerType");
                // channelId is read as a number and stored as its decimal text.
                streamInfo.channelId = String.valueOf(streamInfoBody.getInt("channelId"));
                streamInfo.streamId = streamInfoBody.getString("streamId");
                streamInfo.streamAddr = streamInfoBody.getString("streamAddr");
                streamInfo.project = streamInfoBody.has("project") ? streamInfoBody.getString("project") : "";
                deviceObject.setStreamInfo(streamInfo);
                return deviceObject;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "PlayTokenToObject JSONException: " + Log.getStackTraceString(e));
            return null;
        }
    }

    public static Device getDeviceStatus(String accessToken, String deviceId) {
        // Reset first so that a success leaves "0" rather than a previous call's error.
        mErrorCode = "0";
        Device bean = new Device();
        DeviceInfo reqead = new DeviceInfo();
        DeviceInfo.RequestData requestData = reqead.data;
        requestData.token = accessToken;
        requestData.deviceId = deviceId;
        try {
            DeviceInfo.Response dc = (DeviceInfo.Response) LCOpenSDK_Api.request(reqead, 60000);
            if (dc.getCode() == 200) {
                if (dc.getApiRetCode().equals("0")) {
                    DeviceInfo.ResponseData responseData = dc.data;
                    // Encrypt is set only when data is present and its ability text contains
                    // HSEncrypt. A null data throws on the next read, and a null ability throws on
                    // this contains call; the catch reports either case as -1000.
                    if (!(responseData == null || !responseData.ability.contains("HSEncrypt"))) {
                        bean.setEncrypt(true);
                    }
                    bean.setEncryptMode(dc.data.encryptMode);
                    bean.setPlatForm(dc.data.platForm);
                    bean.setDevLoginName(dc.data.devLoginName);
                    bean.setDevLoginPassword(dc.data.devLoginPassword);
                    bean.setRtspPort(dc.data.rtspPort);
                    bean.setP2pPort(dc.data.p2pPort);
                    bean.setHttpPort(dc.data.httpPort);
                    bean.setPort(dc.data.port);
                    bean.setAbility(dc.data.ability);
                    Logger.d(TAG, "(DeviceEncrypt)Request True, Encrypt ：" + bean.isEncrypt() + ", Mode : " + dc.data.encryptMode);
                } else {
                    Logger.w(TAG, "(DeviceEncrypt)Business Code : " + dc.getApiRetCode() + ", Msg ：" + dc.getApiRetMsg() + ", ！NO_Encrypt！");
                    mErrorCode = dc.getApiRetCode();
                }
            } else {
                Logger.e(TAG, "(DeviceEncrypt)HTTP Code : " + dc.getCode() + ", Msg ：" + dc.getDesc() + ", ！NO_Encrypt！");
                // A non-200 status is stored as its number in text, for example 404 becomes "404",
                // and the Device comes back with no fields set.
                mErrorCode = String.valueOf(dc.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = "-1000";
            Logger.e(TAG, " mErrorCode : " + mErrorCode + "  getDeviceStatus  Exception  : " + e.toString());
        }
        // Callers have to check mErrorCode, because the returned Device is non-null on every path.
        return bean;
    }
}
