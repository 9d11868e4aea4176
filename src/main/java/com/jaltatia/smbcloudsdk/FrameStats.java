/*
 * Mutable per-channel record of a time span, a type, a base time and the first timestamps of two
 * streams. The constructor leaves endTime at -1 and both first timestamps at 0, which setFirstTs
 * treats as unset.
 */
package com.jaltatia.smbcloudsdk;

import java.util.ArrayList;

public class FrameStats {
    private long startTime;
    private long endTime;
    private int type;
    private ArrayList pending;
    private long lastValue;
    private long baseTime;
    private long primaryFirstTs;
    private long secondaryFirstTs;
    private int channel;

    /**
     * Empties pending and resets lastValue to -1, the constructor's value. Times, type, channel
     * and first timestamps are kept.
     */
    public void clear() {
        pending.clear();
        lastValue = -1;
    }

    public long getFirstTs(int id) {
        if (id == 0) {
            return primaryFirstTs;
        } else {
            return secondaryFirstTs;
        }
    }

    /**
     * Keeps only the first non-zero timestamp per slot. Id 0 uses the primary slot and every other
     * id uses the secondary slot. Later calls are ignored once a slot is non-zero, and passing 0
     * leaves the slot unset.
     */
    public void setFirstTs(long ts, int id) {
        if (id == 0) {
            if (primaryFirstTs == 0) {
                primaryFirstTs = ts;
            }
        } else {
            if (secondaryFirstTs == 0) {
                secondaryFirstTs = ts;
            }
        }
    }

    public FrameStats(long startTime, int type, long baseTime, int channel) {
        this.startTime = startTime;
        this.endTime = -1;
        this.type = type;
        this.baseTime = baseTime;
        this.primaryFirstTs = 0;
        this.secondaryFirstTs = 0;
        this.channel = channel;
        pending = new ArrayList<>();
        lastValue = -1;
    }

    public void set(long startTime, long endTime, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Rebinds base time and channel without touching any other field.
     */
    public void updateChannel(long t, int ch) {
        this.baseTime = t;
        this.channel = ch;
    }

}
