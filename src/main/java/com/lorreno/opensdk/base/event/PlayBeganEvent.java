package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class PlayBeganEvent {
    private final String context;

    public PlayBeganEvent(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }
}
