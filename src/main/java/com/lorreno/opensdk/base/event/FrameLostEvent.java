package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class FrameLostEvent {
    private final String context;

    public FrameLostEvent(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }
}
