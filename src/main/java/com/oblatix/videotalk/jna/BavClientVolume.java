/*
 * One client's volume reading laid over native memory: an int client id followed by a single byte,
 * with toString producing a bracketed log line.
 */
package com.oblatix.videotalk.jna;

import app.video.encoder.LogMessageBuilder;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class BavClientVolume extends Structure {

    public BavClientVolume(Pointer p) {
        super(p);
    }

    public int m_uClientId;  ///< 客户端id
    public byte m_sVolume;  ///< 音量大小

    @Override
    public List<String> getFieldOrder() {
        return Arrays.asList(new String[]{"m_uClientId","m_sVolume"});
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("m_uClientId:[").append(this.m_uClientId).append("]").append(" m_sVolume:[");
        // m_sVolume is a signed byte, so a native value of 200 prints as -56.
        return LogMessageBuilder.finishWithInt(this.m_sVolume, "]", sb);
    }
}
