/*
 * Wraps a native remote audio statistics record for one remote client, identified by clientId,
 * over memory handed in as a Pointer. toJson formats its twelve int fields for logging. The field
 * list fixes the native layout as twelve consecutive ints, 48 bytes in all, so the Java side has
 * to track any change in the native record.
 */
package com.oblatix.videotalk.jna;

import app.video.encoder.LogMessageBuilder;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class BavClientSBavRemoteAudioStats extends Structure {

    public int clientId;
    public int receivedBitrate;
    public int packetLossRate;
    public int uncompensateLoss;
    public int totalFrozenTime;
    public int frozenRate;
    public int packetCount;
    public int plcPacketCount;
    public int totalTime;
    public int delayMs;
    public int recvJitter;
    public int level;



    public BavClientSBavRemoteAudioStats(Pointer p) {
        super(p);
    }

    @Override
    public List<String> getFieldOrder() {
        // This order, not the declaration order, decides the offsets: clientId at 0,
        // receivedBitrate at 4, and so on to level at 44.
        return Arrays.asList(new String[]{"clientId","receivedBitrate","packetLossRate","uncompensateLoss","totalFrozenTime","frozenRate","packetCount","plcPacketCount","totalTime","delayMs","recvJitter","level"});
    }

    public String toJson() {
        StringBuilder sb=new StringBuilder("{\n");
        sb.append("\"clientId\": ").append(this.clientId).append(",\n");
        sb.append("\"receivedBitrate\": ").append(this.receivedBitrate).append(",\n");
        // Only clientId and receivedBitrate print as bare numbers; every later value is quoted, so
        // a delayMs of 120 appears as "delayMs": "120" and log readers must parse it as a string.
        sb.append("\"packetLossRate\": \"").append(this.packetLossRate).append("\",\n");
        sb.append("\"uncompensateLoss\": \"").append(this.uncompensateLoss).append("\",\n");
        sb.append("\"totalFrozenTime\": \"").append(this.totalFrozenTime).append("\",\n");
        sb.append("\"frozenRate\": \"").append(this.frozenRate).append("\",\n");
        sb.append("\"packetCount\": \"").append(this.packetCount).append("\",\n");
        sb.append("\"plcPacketCount\": \"").append(this.plcPacketCount).append("\",\n");
        sb.append("\"totalTime\": \"").append(this.totalTime).append("\",\n");
        sb.append("\"delayMs\": \"").append(this.delayMs).append("\",\n");
        sb.append("\"recvJitter\": \"").append(this.recvJitter).append("\",\n");
        sb.append("\"level\": \"");
        return LogMessageBuilder.finishWithInt(this.level, "\"\n}", sb);
    }

}
