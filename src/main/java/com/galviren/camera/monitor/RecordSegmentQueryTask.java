/*
 * Queries the local record segments of one Lorreno channel on a worker thread, then posts the list
 * or the error through the static main Handler.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

/**
 * Queries the record segments of a Lorreno channel and posts the list or the error to the main thread.
 */
public final class RecordSegmentQueryTask implements Runnable {
    public final LcMethodHandler handler;

    public final String serial;

    public final int channel;

    /**
     * The start and end of the query range are passed to queryLocalRecords unchanged.
     */
    public final long startTime;

    public final long endTime;

    public final MethodChannel.Result result;

    public RecordSegmentQueryTask(LcMethodHandler handler, String serial, int channel, long startTime, long endTime, MethodChannel.Result result) {
        this.handler = handler;
        this.serial = serial;
        this.channel = channel;
        this.startTime = startTime;
        this.endTime = endTime;
        this.result = result;
    }

    @Override
    public final void run() {
        LcMethodHandler lcMethodHandler = this.handler;
        String deviceId = this.serial;
        int channelId = this.channel;
        long startTime = this.startTime;
        long endTime = this.endTime;
        MethodChannel.Result result = this.result;
        Handler handler = LcMethodHandler.mainHandler;
        try {
            // The query runs synchronously on this thread, and its size is logged before the reply
            // is posted.
            ArrayList queryLocalRecords = lcMethodHandler.queryLocalRecords(deviceId, channelId, startTime, endTime);
            MonitorLog.debug("MonitorLC", "queryRecordSegments completed count=" + queryLocalRecords.size());
            handler.post(new ListResultReply(result, queryLocalRecords, 2));
        } catch (Throwable th) {
            MonitorLog.error("MonitorLC", "queryRecordSegments failed", th);
            handler.post(new LcErrorReporter(result, th, 0));
        }
    }
}
