/*
 * Native remote video statistics for one remote client. The structure is laid over caller-supplied
 * memory, its eleven int fields follow getFieldOrder, and toJson renders them as a JSON-like log
 * entry with one key per line.
 */
package com.oblatix.videotalk.jna;

import app.video.encoder.LogMessageBuilder;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class BavClientSBavRemoteVideoStats extends Structure {

    public int clientId;
    public int receivedBitrate;
    public int receivedFrameRate;
    public int packetLossRate;
    public int uncompensateLoss;
    public int totalFrozenTime;
    public int delayMs;
    public int frozenRate;
    public int streamType;
    public int packetCount;
    public int recvJitter;


    public BavClientSBavRemoteVideoStats(Pointer p) {
        super(p);
    }

    @Override
    public List<String> getFieldOrder() {
        // Eleven ints give a 44-byte record; inserting a field anywhere but at the end shifts the
        // offsets of all later fields.
        return Arrays.asList(new String[]{"clientId","receivedBitrate","receivedFrameRate","packetLossRate","uncompensateLoss","totalFrozenTime","delayMs","frozenRate","streamType","packetCount","recvJitter"});
    }

    public String toJson() {
        StringBuilder sb=new StringBuilder("{\n");
        sb.append("\"clientId\": ").append(this.clientId).append(",\n");
        sb.append("\"receivedBitrate\": ").append(this.receivedBitrate).append(",\n");
        sb.append("\"receivedFrameRate\": ").append(this.receivedFrameRate).append(",\n");
        // The first three fields print bare; from packetLossRate onward the values are quoted, and
        // recvJitter, the last, is finished by LogMessageBuilder.finishWithInt with the closing
        // quote and brace.
        sb.append("\"packetLossRate\": \"").append(this.packetLossRate).append("\",\n");
        sb.append("\"uncompensateLoss\": \"").append(this.uncompensateLoss).append("\",\n");
        sb.append("\"totalFrozenTime\": \"").append(this.totalFrozenTime).append("\",\n");
        sb.append("\"delayMs\": \"").append(this.delayMs).append("\",\n");
        sb.append("\"frozenRate\": \"").append(this.frozenRate).append("\",\n");
        sb.append("\"streamType\": \"").append(this.streamType).append("\",\n");
        sb.append("\"packetCount\": \"").append(this.packetCount).append("\",\n");
        sb.append("\"recvJitter\": \"");
        return LogMessageBuilder.finishWithInt(this.recvJitter, "\"\n}", sb);
    }
}
