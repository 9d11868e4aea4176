package com.lorreno.opensdk.media;

/**
 * What a talk needs: the account token, device, channel, stream key, play token, whether the
 * device's audio plays too, the talk type ("talk" or "call"), product id and TLS.
 */
public class LCOpenSDK_ParamTalk {
    public final String accessToken;
    public final String deviceID;
    public final int channelId;
    public final String psk;
    public final String playToken;
    public final boolean isOpenAudio;
    public final String talkType;
    public final String productId;
    public final boolean tlsEnable;

    public LCOpenSDK_ParamTalk(String accessToken, String deviceID, int channelId, String psk, String playToken,
                               boolean isOpenAudio, String talkType, String productId, boolean tlsEnable) {
        this.accessToken = accessToken;
        this.deviceID = deviceID;
        this.channelId = channelId;
        this.psk = psk;
        this.playToken = playToken;
        this.isOpenAudio = isOpenAudio;
        this.talkType = talkType;
        this.productId = productId;
        this.tlsEnable = tlsEnable;
    }
}
