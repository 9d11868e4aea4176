package com.lorreno.opensdk.media;

/**
 * Constants of the play windows.
 */
public final class LCOpenSDK_PlayWindow {
    private LCOpenSDK_PlayWindow() {
    }

    /** How a stream is fetched; the ordinal is the channel value the play address methods take. */
    public enum ProtoType {
        RTSP, HTTP, P2P
    }
}
