/*
 * Handles one day's playback search result for a TP-Link device and walks forward day by day. On
 * success it clips each returned recording to the startMs–endMs window and adds a row to the
 * shared records list. Each row holds an optional recordId, the clipped times and a recordType. It
 * then asks the handler to query the next day with the same window, list and result. On failure it
 * releases the player manager and replies SDK_ERROR.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SegmentPageCallback implements Function1 {
    public final TplinkMethodHandler handler;
    public final String deviceId;
    /**
     * Start of the queried day in epoch milliseconds; the next query starts one calendar day later
     * in the handler's gmt8TimeZone.
     */
    public final long dayMs;
    public final VMSPlayerManager playerManager;
    public final MethodChannel.Result result;
    public final long startMs;
    public final long endMs;
    /**
     * Accumulator shared along the chain of queryPlaybackSegments calls and appended to here.
     */
    public final ArrayList records;

    public SegmentPageCallback(TplinkMethodHandler handler, String deviceId, long dayMs, VMSPlayerManager playerManager, MethodChannel.Result result, long startMs, long endMs, ArrayList records) {
        this.handler = handler;
        this.deviceId = deviceId;
        this.dayMs = dayMs;
        this.playerManager = playerManager;
        this.result = result;
        this.startMs = startMs;
        this.endMs = endMs;
        this.records = records;
    }

    @Override
    public final Object invoke(Object p1) {
        Integer errorCode = (Integer) p1;
        int[] recordTypes = TplinkMethodHandler.recordTypes;
        TplinkMethodHandler.logDebug("[PlaybackVerify] queryDay callback deviceId=" + this.deviceId + " dayMs=" + this.dayMs + " errorCode=" + errorCode + " playbackList=" + this.playerManager.getPlaybackList(recordTypes));
        if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode.intValue())) {
            Iterator<PlaybackSearchVideoItemInfo> it = this.playerManager.getPlaybackList(recordTypes).iterator();
            while (it.hasNext()) {
                PlaybackSearchVideoItemInfo pdb = it.next();
                // SDK times are in seconds and are multiplied by 1000 to compare with the
                // millisecond window.
                long start = pdb.getStartTime() * 1000L;
                long end = pdb.getEndTime() * 1000L;
                // Keeps any segment that touches the window, with both ends inclusive. With a
                // window of 1000–5000, a segment 4000–9000 is kept and stored as 4000–5000; one
                // ending at 999 is dropped.
                if (end >= this.startMs && start <= this.endMs) {
                    HashMap row = new HashMap();
                    // A null or empty file id leaves recordId out of the row rather than storing
                    // an empty value.
                    if (pdb.getFileId() != null && !pdb.getFileId().isEmpty()) {
                        row.put("recordId", pdb.getFileId());
                    }
                    row.put("startTime", Long.valueOf(Math.max(start, this.startMs)));
                    row.put("endTime", Long.valueOf(Math.min(end, this.endMs)));
                    // Type 2 marks an alarm recording.
                    String recordType = "normal";
                    int[] types = pdb.getType();
                    if (types != null) {
                        for (int type : types) {
                            if (type == 2) {
                                recordType = "alarm";
                                break;
                            }
                        }
                    }
                    row.put("recordType", recordType);
                    this.records.add(row);
                }
            }
            Calendar calendar = Calendar.getInstance(TplinkMethodHandler.gmt8TimeZone);
            calendar.setTimeInMillis(this.dayMs);
            // Field 5 is Calendar.DATE, so this moves to the same time on the next calendar day in
            // that zone, rolling over months and years.
            calendar.add(5, 1);
            this.handler.queryPlaybackSegments(this.playerManager, this.deviceId, calendar.getTimeInMillis(), this.startMs, this.endMs, this.records, this.result);
        } else {
            // The manager is released before the error reply, and rows gathered from earlier days
            // are not returned.
            this.playerManager.release();
            this.result.error("SDK_ERROR", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode), errorCode);
        }
        return Unit.INSTANCE;
    }
}
