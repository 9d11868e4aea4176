/*
 * Immutable pairing of a player context with a progress log message, both fixed at construction.
 * The constructor takes context first, unlike StreamLogInfoEvent.
 */
package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class ProgressStatusEvent {
    private final String context;
    private final String logMessage;

    public ProgressStatusEvent(String context, String logMessage) {
        this.context = context;
        this.logMessage = logMessage;
    }

    public String getContext() {
        return context;
    }

    public String getLogMessage() {
        return logMessage;
    }
}
