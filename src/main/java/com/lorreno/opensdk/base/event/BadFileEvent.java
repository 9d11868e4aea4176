package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class BadFileEvent {
    private final String context;

    public BadFileEvent(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }
}
