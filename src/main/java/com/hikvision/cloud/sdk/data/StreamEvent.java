/*
 * Times one stream start for a device channel. updateParams with restart marks the start on the
 * monotonic clock, recordStreamEndTimeAndSubmit logs the elapsed milliseconds and the outcome, and
 * clear drops a pending start. A startTime of zero means nothing is pending, so a second submit
 * for the same start logs nothing.
 */
package com.hikvision.cloud.sdk.data;

import android.os.SystemClock;

import com.hikvision.cloud.sdk.util.LogUtils;

/**
 * 一次取流的耗时记录：取流开始时记下起点，成功时记下终点并提交（写入日志），失败或停止时清除。
 */
public class StreamEvent {
    private final String deviceSerial;
    private final int channelNo;
    private boolean playback;
    private long startTime;

    public StreamEvent(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    /**
     * @param playback 回放为 true，直播为 false
     * @param restart  为 true 时重新记下取流起点
     */
    public void updateParams(boolean playback, boolean restart) {
        this.playback = playback;
        // Without restart, only the playback flag changes and any start already recorded is kept.
        if (restart) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    /** 仅在已记下起点时提交；提交后清除，同一次取流只提交一次。 */
    public void recordStreamEndTimeAndSubmit(boolean success) {
        if (startTime == 0) {
            return;
        }
        // For example, a start at 10000 ms and an end at 10350 ms logs cost=350ms.
        long cost = SystemClock.elapsedRealtime() - startTime;
        LogUtils.deBug("StreamEvent serial=" + deviceSerial + " channel=" + channelNo
                + " type=" + (playback ? "playback" : "realplay") + " success=" + success + " cost=" + cost + "ms");
        clear();
    }

    public void clear() {
        startTime = 0;
    }
}
