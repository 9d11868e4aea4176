/*
 * Delayed completion for an LC device-init search. Both modes call completeRequest with the stored
 * request, wifiReady flag and callback. Mode 0 first logs that init-state discovery timed out and
 * a fallback is used.
 */
package com.galviren.camera.monitor;

public final class SearchFallbackTask implements Runnable {
    public final int mode;
    public final LcDeviceInitSearch search;
    public final LcDeviceInitSearch.Request request;
    public final boolean wifiReady;
    public final SoftApProvisionCallback callback;

    public SearchFallbackTask(LcDeviceInitSearch search, LcDeviceInitSearch.Request request, boolean wifiReady, SoftApProvisionCallback callback, int mode) {
        this.mode = mode;
        this.search = search;
        this.request = request;
        this.wifiReady = wifiReady;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only the logging differs between the two modes.
        if (mode == 0) {
            MonitorLog.error("MonitorLC", "LC init-state discovery timeout; using fallback");
            search.completeRequest(request, wifiReady, callback);
            return;
        }
        search.completeRequest(request, wifiReady, callback);
    }
}
