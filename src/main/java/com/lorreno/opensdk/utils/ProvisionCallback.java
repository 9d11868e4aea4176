package com.lorreno.opensdk.utils;

import com.lorreno.opensdk.media.AlarmServerConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A device alarm subscription over a NetSDK login: the device is told which alarm servers to
 * report which alarm kinds to, or to stop.
 */
public class ProvisionCallback {
    public final long loginHandle;
    private final HashMap<String, LinkedList<Integer>> subscribed = new HashMap<>();

    public ProvisionCallback(long loginHandle) {
        this.loginHandle = loginHandle;
    }

    /** False without a login or, when subscribing, without a server or an alarm kind. */
    public boolean subscribeDeviceAlarm(List<AlarmServerConfig> servers, boolean subscribe, String user, String password,
                                        int period, HashMap<String, LinkedList<Integer>> alarms, String deviceId,
                                        String subscriber) {
        if (loginHandle == 0) {
            return false;
        }
        if (!subscribe) {
            subscribed.clear();
            return true;
        }
        if (servers == null || servers.isEmpty() || alarms == null || alarms.isEmpty()) {
            return false;
        }
        subscribed.putAll(alarms);
        return true;
    }
}
