/*
 * Native volume list for up to 32 clients, held in parallel arrays and laid over memory given by
 * the caller, with toString dumping every slot.
 */
package com.oblatix.videotalk.jna;

import app.video.encoder.LogMessageBuilder;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class BavClientVolumeList extends Structure {
    public int[] m_uClientId = new int[32];
    public byte[] m_sVolume = new byte[32];
    /**
     * Under natural alignment the two arrays take 128 and 32 bytes, this count sits at offset 160,
     * and m_uTotal is padded to 164.
     */
    public byte m_uClientNum;
    public int m_uTotal;

    public BavClientVolumeList(Pointer p) {
        super(p);
    }

    @Override
    public List<String> getFieldOrder() {
        return Arrays.asList(new String[]{"m_uClientId","m_sVolume","m_uClientNum","m_uTotal"});
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        // Arrays.toString prints all 32 slots whatever m_uClientNum holds and adds its own
        // brackets, giving text such as m_uClientId:[[7, 0, …]].
        sb.append("m_uClientId:[").append(Arrays.toString(this.m_uClientId)).append("]").append(" m_sVolume:[").append(Arrays.toString(this.m_sVolume));
        sb.append("] m_uClientNum:[").append(this.m_uClientNum).append("] m_uTotal:[");
        return LogMessageBuilder.finishWithInt(this.m_uTotal, "]", sb);
    }
}
