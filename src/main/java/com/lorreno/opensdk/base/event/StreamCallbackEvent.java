/*
 * Stores the byte array reference it is given together with a separate len, which getLen returns
 * unchanged. Nothing here checks len against data.length.
 */
package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class StreamCallbackEvent {
    private final String context;
    private final byte[] data;
    private final int len;

    public StreamCallbackEvent(String context, byte[] data, int len) {
        this.context = context;
        this.data = data;
        this.len = len;
    }

    public String getContext() {
        return context;
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return len;
    }
}
