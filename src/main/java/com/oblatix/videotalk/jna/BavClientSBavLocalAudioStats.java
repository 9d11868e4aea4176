/*
 * Read-only view of a native local audio statistics record. The constructor places the structure
 * on caller-supplied memory, and toJson turns the five int fields into a JSON-like log string.
 */
package com.oblatix.videotalk.jna;

import app.video.encoder.LogMessageBuilder;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class BavClientSBavLocalAudioStats extends Structure {

    public int sentBitrate;
    public int packetLossRate;
    public int packetCount;
    public int encBitrate;
    public int level;

    public BavClientSBavLocalAudioStats(Pointer p) {
        super(p);
    }

    @Override
    public List<String> getFieldOrder() {
        return Arrays.asList(new String[]{"sentBitrate","packetLossRate","packetCount","encBitrate","level"});
    }


    public String toJson() {
        StringBuilder sb=new StringBuilder("{\n");
        sb.append("\"sentBitrate\": ").append(this.sentBitrate).append(",\n");
        // From here on the ints are quoted, so a packetLossRate of 5 prints as "packetLossRate":
        // "5" while sentBitrate stays bare.
        sb.append("\"packetLossRate\": \"").append(this.packetLossRate).append("\",\n");
        sb.append("\"packetCount\": \"").append(this.packetCount).append("\",\n");
        sb.append("\"encBitrate\": \"").append(this.encBitrate).append("\",\n");
        sb.append("\"level\": \"");
        return LogMessageBuilder.finishWithInt(this.level, "\"\n}", sb);
    }
    
}
