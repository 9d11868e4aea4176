/*
 * Maps a native local video statistics record of seven ints onto memory supplied by the caller and
 * renders it with toJson for logging. getFieldOrder matches the declaration order, putting the
 * fields at offsets 0, 4, … 24.
 */
package com.oblatix.videotalk.jna;

import app.video.encoder.LogMessageBuilder;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class BavClientSBavLocalVideoStats extends Structure {
    public int sentBitrate;
    public int sentFrameRate;
    public int packetLossRate;
    public int compensateLossRate;
    public int streamType;
    public int packetCount;
    public int encBitrate;

    /**
     * The pointer must reference at least 28 bytes (seven ints), since JNA takes the fields from
     * that address.
     */
    public BavClientSBavLocalVideoStats(Pointer p) {
        super(p);
    }

    @Override
    public List<String> getFieldOrder() {
        return Arrays.asList(new String[]{"sentBitrate","sentFrameRate","packetLossRate","compensateLossRate","streamType","packetCount","encBitrate"});
    }

    public String toJson() {
        StringBuilder sb=new StringBuilder("{\n");
        sb.append("\"sentBitrate\": ").append(this.sentBitrate).append(",\n");
        sb.append("\"sentFrameRate\": ").append(this.sentFrameRate).append(",\n");
        // sentBitrate and sentFrameRate are written as bare numbers; from packetLossRate on, each
        // value is quoted, and encBitrate closes the object through
        // LogMessageBuilder.finishWithInt.
        sb.append("\"packetLossRate\": \"").append(this.packetLossRate).append("\",\n");
        sb.append("\"compensateLossRate\": \"").append(this.compensateLossRate).append("\",\n");
        sb.append("\"streamType\": \"").append(this.streamType).append("\",\n");
        sb.append("\"packetCount\": \"").append(this.packetCount).append("\",\n");
        sb.append("\"encBitrate\": \"");
        return LogMessageBuilder.finishWithInt(this.encBitrate, "\"\n}", sb);
    }
}
