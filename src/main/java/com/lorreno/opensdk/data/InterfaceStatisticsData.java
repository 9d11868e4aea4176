package com.lorreno.opensdk.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the SDK interface calls between a window's init and uninit, for the client event report.
 * setCalls adds one to the count of the call's interface.
 */
public class InterfaceStatisticsData {
    private static volatile InterfaceStatisticsData instance;

    private String beginTime = "";
    private String endTime = "";
    private final Map<String, Call> map = new LinkedHashMap<>();
    private Call lastCall;

    public static InterfaceStatisticsData getInstance() {
        if (instance == null) {
            synchronized (InterfaceStatisticsData.class) {
                if (instance == null) {
                    instance = new InterfaceStatisticsData();
                }
            }
        }
        return instance;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public synchronized Map<String, Call> getMap() {
        return new LinkedHashMap<>(map);
    }

    /** The call counted last. */
    public synchronized Call getCalls() {
        return lastCall;
    }

    public synchronized void setCalls(Call call) {
        if (call == null || call.getInterfaceName() == null) {
            return;
        }
        lastCall = call;
        Call known = map.get(call.getInterfaceName());
        if (known == null) {
            map.put(call.getInterfaceName(), call);
        } else {
            known.addCount();
        }
    }

    /** Valid once a begin time is set and a call was counted. */
    public synchronized boolean isValidity() {
        return !beginTime.isEmpty() && !map.isEmpty();
    }

    public synchronized String convertToString() {
        return "{\"beginTime\":\"" + beginTime + "\", \"endTime\":\"" + endTime + "\", \"calls\":" + map.values() + "}";
    }

    public synchronized void clean() {
        map.clear();
        beginTime = "";
        endTime = "";
    }

    @Override
    public String toString() {
        return convertToString();
    }
}
