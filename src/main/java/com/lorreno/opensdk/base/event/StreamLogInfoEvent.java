/*
 * Immutable stream log line with its player context. The constructor takes the message first and
 * the context second, the reverse of ProgressStatusEvent.
 */
package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class StreamLogInfoEvent {
    private final String logMessage;
    private final String context;

    public StreamLogInfoEvent(String logMessage, String context) {
        this.logMessage = logMessage;
        this.context = context;
    }

    public String getLogMessage() {
        return logMessage;
    }

    public String getContext() {
        return context;
    }
}
