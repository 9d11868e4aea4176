/*
 * Immutable IVS report for one player context. It holds the info string, a long type, and a total
 * and a real length, all fixed at construction.
 */
package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class IVSInfoEvent {
    private final String context;
    private final String ivsInfo;
    private final long type;
    private final long totalLength;
    /**
     * Stored exactly as given; nothing here ties realLength to ivsInfo's length or caps it at
     * totalLength.
     */
    private final long realLength;

    public IVSInfoEvent(String context, String ivsInfo, long type, long totalLength, long realLength) {
        this.context = context;
        this.ivsInfo = ivsInfo;
        this.type = type;
        this.totalLength = totalLength;
        this.realLength = realLength;
    }

    public String getContext() {
        return context;
    }

    public String getIvsInfo() {
        return ivsInfo;
    }

    public long getType() {
        return type;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getRealLength() {
        return realLength;
    }
}
