package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class RecordStopEvent {
    private final String context;
    private final int error;

    public RecordStopEvent(String context, int error) {
        this.context = context;
        this.error = error;
    }

    public String getContext() {
        return context;
    }

    public int getError() {
        return error;
    }
}
