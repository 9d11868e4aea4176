package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class PlayFinishedEvent {
    private final String context;

    public PlayFinishedEvent(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }
}
