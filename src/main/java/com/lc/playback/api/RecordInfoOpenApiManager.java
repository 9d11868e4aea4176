/*
 * Holds static calls for device storage queries. getSdcardStatus sends the current sub-account
 * token and the device id to the deviceSdcardStatus operation and returns the reply's status
 * string.
 */
package com.lc.playback.api;

import com.google.gson.JsonObject;
import com.mm.android.mobilecommon.AppConsume.BusinessException;
import com.mm.android.mobilecommon.openapi.HttpSend;
import com.mm.android.mobilecommon.openapi.TokenHelper;

import java.util.HashMap;

/**
 * Depiction
 * 有关本地录像的相关操作
 * <p>
 */

public abstract class RecordInfoOpenApiManager {

    /**
     * 获取sd卡状态
     *
     * @param deviceId
     * @return SD卡状态
     */

    public static String getSdcardStatus(String deviceId) throws BusinessException {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", TokenHelper.getInstance().subAccessToken);
        hashMap.put("deviceId", deviceId);

        // Passes 45000 as the timeout for this call.
        JsonObject jsonObject = HttpSend.execute(hashMap, "deviceSdcardStatus", 45000);
        // Gson's get returns null when the reply has no status member, so getAsString would then
        // throw NullPointerException.
        return jsonObject.get("status").getAsString();
    }


}
