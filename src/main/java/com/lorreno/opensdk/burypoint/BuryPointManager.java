package com.lorreno.opensdk.burypoint;

import com.lorreno.opensdk.data.BuryPointData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Collects the provisioning and search bury points, the last 100, each as a line of its fields.
 * record keeps a step in progress, report a finished one; both share one request id per manager.
 */
public final class BuryPointManager {
    private static final int MAX = 100;
    private static volatile BuryPointManager instance;

    private final String requestId = UUID.randomUUID().toString();
    private final List<String> points = new ArrayList<>();

    public static BuryPointManager getInstance() {
        if (instance == null) {
            synchronized (BuryPointManager.class) {
                if (instance == null) {
                    instance = new BuryPointManager();
                }
            }
        }
        return instance;
    }

    public String getRequestId() {
        return requestId;
    }

    private synchronized void add(String kind, BuryPointData data) {
        if (data == null) {
            return;
        }
        if (points.size() == MAX) {
            points.remove(0);
        }
        points.add(kind + " " + data.eventId + " " + data.step + " " + data.result + " " + data.dealTime + " "
                + data.failDesc);
    }

    public void record(BuryPointData data) {
        add("record", data);
    }

    public void report(BuryPointData data) {
        add("report", data);
    }
}
