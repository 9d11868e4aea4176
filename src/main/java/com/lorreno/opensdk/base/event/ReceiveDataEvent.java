package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class ReceiveDataEvent {
    private final String context;
    private final int len;

    public ReceiveDataEvent(String context, int len) {
        this.context = context;
        this.len = len;
    }

    public String getContext() {
        return context;
    }

    public int getLen() {
        return len;
    }
}
