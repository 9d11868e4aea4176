/*
 * Immutable pair of begin and end times, as longs, for one player context. Nothing here checks
 * that beginTime precedes endTime or converts their unit.
 */
package com.lorreno.opensdk.base.event;

/**
 * Player event handed by LCMediaPlayListener to the play proxies.
 */
public class FileTimeEvent {
    private final String context;
    private final long beginTime;
    private final long endTime;

    public FileTimeEvent(String context, long beginTime, long endTime) {
        this.context = context;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getContext() {
        return context;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
