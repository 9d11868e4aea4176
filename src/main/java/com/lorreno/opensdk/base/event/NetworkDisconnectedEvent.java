package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class NetworkDisconnectedEvent {
    private final String context;

    public NetworkDisconnectedEvent(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }
}
