package com.jaltatia.smbcloudsdk.manager;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps a ChannelNumberRequest under the "get_ptz_status" key of the request body.
 */
final class PtzStatusRequest {

    @SerializedName("get_ptz_status")
    private final ChannelNumberRequest getPtzStatus;

    public PtzStatusRequest(ChannelNumberRequest getPtzStatus) {
        this.getPtzStatus = getPtzStatus;
    }
}
