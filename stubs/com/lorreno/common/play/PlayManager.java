package com.lorreno.common.play;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native player's manager: play groups and the link cost figures. With no real
 * link behind the stand-in player, both costs stay 0.
 */
public class PlayManager {
    private static final Map<Long, Boolean> groups = new LinkedHashMap<>();

    public void addPlayerGroup(long playWinId, boolean isGroupBase) {
        synchronized (groups) {
            groups.put(playWinId, isGroupBase);
        }
    }

    public int getLinkCatchUpCost() {
        return 0;
    }

    public int getStreamSourceSwitchCost() {
        return 0;
    }
}
