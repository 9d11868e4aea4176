/*
 * Immutable record of one connection report for a player context: a request id, an IP string and
 * the local and remote ports, all fixed at construction.
 */
package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class ConnectInfoConfigEvent {
    private final String context;
    private final String requestId;
    private final String ip;
    /**
     * Ports are plain ints with no range check here, so any value passes through unchanged.
     */
    private final int localPort;
    private final int remotePort;

    public ConnectInfoConfigEvent(String context, String requestId, String ip, int localPort, int remotePort) {
        this.context = context;
        this.requestId = requestId;
        this.ip = ip;
        this.localPort = localPort;
        this.remotePort = remotePort;
    }

    public String getContext() {
        return context;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getIp() {
        return ip;
    }

    public int getLocalPort() {
        return localPort;
    }

    public int getRemotePort() {
        return remotePort;
    }
}
