/*
 * Request body that Gson serializes as one channel string under the channel key.
 */
package com.jaltatia.smbcloudsdk.manager;

import com.google.gson.annotations.SerializedName;

final class ChannelRequest {

    @SerializedName("channel")
    private final String channel;

    public ChannelRequest(String channel) {
        this.channel = channel;
    }
}
