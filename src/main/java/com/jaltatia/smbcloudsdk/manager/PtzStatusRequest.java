package com.jaltatia.smbcloudsdk.manager;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps a ChannelRequest2 under the "get_ptz_status" key of the request body.
 */
final class PtzStatusRequest {

    @SerializedName("get_ptz_status")
    private final ChannelRequest2 getPtzStatus;

    public PtzStatusRequest(ChannelRequest2 getPtzStatus) {
        this.getPtzStatus = getPtzStatus;
    }
}
