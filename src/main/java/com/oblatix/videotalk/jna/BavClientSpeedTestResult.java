/*
 * View over a native speed-test result. The caller's pointer supplies the memory, the eight fields
 * are laid out in getFieldOrder order, and toJson formats them for a log line.
 */
package com.oblatix.videotalk.jna;

import app.video.encoder.LogMessageBuilder;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class BavClientSpeedTestResult extends Structure {

    /**
     * JNA maps a Java boolean to a 32-bit native int by default, so success takes four bytes and
     * any nonzero value reads as true.
     */
    public boolean success;
    public int quality;
    public int upLostRate;
    public int downLostRate;
    public int rtt;
    public int availableUpBandwidth;
    public int availableDownBandwidth;
    public int stsConnect;

    public BavClientSpeedTestResult(Pointer pointer) {
        super(pointer);
    }

    @Override
    public List<String> getFieldOrder() {
        return Arrays.asList(new String[]{"success","quality","upLostRate","downLostRate","rtt","availableUpBandwidth","availableDownBandwidth","stsConnect"});
    }

    public String toJson() {
        StringBuilder sb=new StringBuilder("{\n");
        // success prints bare as true or false; every int result after it is quoted, and
        // stsConnect is finished by LogMessageBuilder.finishWithInt.
        sb.append("\"success\": ").append(this.success).append(",\n");
        sb.append("\"quality\": \"").append(this.quality).append("\",\n");
        sb.append("\"upLostRate\": \"").append(this.upLostRate).append("\",\n");
        sb.append("\"downLostRate\": \"").append(this.downLostRate).append("\",\n");
        sb.append("\"rtt\": \"").append(this.rtt).append("\",\n");
        sb.append("\"availableUpBandwidth\": \"").append(this.availableUpBandwidth).append("\",\n");
        sb.append("\"availableDownBandwidth\": \"").append(this.availableDownBandwidth).append("\",\n");
        sb.append("\"stsConnect\": \"");
        return LogMessageBuilder.finishWithInt(this.stsConnect, "\"\n}", sb);
    }

}
