/*
 * Starts a device search off the main thread. With useLocal it starts the EZHCNetDeviceSDK local
 * search, with a SadpDeviceFoundHandler as listener; otherwise it sends a SADP inquiry. It then
 * posts a TimeoutTask to the main handler 30 seconds later. The generation number ties the run to
 * one search request, so handler state is written only while that generation still matches
 * handler.searchGeneration.
 */
package com.galviren.camera.monitor;

import com.hikvision.sadp.Sadp;
import com.videogo.openapi.EZHCNetDeviceSDK;

public final class BgLocalCloudSearchRunnable implements Runnable {
    public final HikCloudMethodHandler handler;
    public final boolean useLocal;
    public final String serial;
    /**
     * Value of handler.searchGeneration when this search was requested; it is passed to failSearch
     * and TimeoutTask and compared before searchActive is written.
     */
    public final int generation;

    public BgLocalCloudSearchRunnable(HikCloudMethodHandler handler, boolean useLocal, String serial, int generation) {
        this.handler = handler;
        this.useLocal = useLocal;
        this.serial = serial;
        this.generation = generation;
    }

    @Override
    public final void run() {
        boolean verbose = HikCloudMethodHandler.verboseLogging;
        try {
            if (this.useLocal) {
                boolean started = EZHCNetDeviceSDK.getInstance().startLocalSearch(new SadpDeviceFoundHandler(handler));
                HikCloudMethodHandler.logDebug("searchLocalDevice started serial=" + serial + " success=" + started);
                // The comparison and the write share searchLock, so a run from an older request
                // cannot set searchActive after the generation has moved on.
                synchronized (handler.searchLock) {
                    if (this.generation == handler.searchGeneration) {
                        handler.searchActive = started;
                    }
                }
                // A failed start is reported with this generation and returns early, so no timeout
                // task is posted for it.
                if (!started) {
                    handler.failSearch(this.generation, "HIK_SADP_SEARCH_START_FAILED", "局域网设备搜索启动失败");
                    return;
                }
            } else {
                Sadp.getInstance().SADP_SendInquiry();
            }
            // Reached after a successful local start or after the inquiry returns without
            // throwing; the timeout task carries the same generation.
            HikCloudMethodHandler.mainHandler.postDelayed(new TimeoutTask(handler, generation, 1), 30000L);
        } catch (Exception e) {
            handler.failSearch(this.generation, "HIK_SADP_SEARCH_FAILED", "局域网设备搜索失败");
        }
    }
}
