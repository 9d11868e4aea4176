/*
 * Gson-mapped response whose msg_push object becomes a map from each key to its EnabledStatus; the
 * constructor stores the map reference and the getter returns it as is.
 */
package com.jaltatia.smbcloudsdk.manager;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.smbcloudsdk.EnabledStatus;

import java.util.Map;

final class MsgPushResponse {

    @SerializedName("msg_push")
    private final Map<String, EnabledStatus> msgPush;

    public final Map<String, EnabledStatus> getMsgPush() {
        return msgPush;
    }

    public MsgPushResponse(Map<String, EnabledStatus> msgPush) {
        this.msgPush = msgPush;
    }
}
