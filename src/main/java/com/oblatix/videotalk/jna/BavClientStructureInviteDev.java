/*
 * Holds a device serial, channel, stream type and auth token in JNA layout, with tag classes for
 * passing by reference or by value, and toJson for a log rendering.
 */
package com.oblatix.videotalk.jna;

import app.video.encoder.LogMessageBuilder;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 *  邀请其他设备
 */
public class BavClientStructureInviteDev extends Structure {

    public byte[] m_szDevSerial = new byte[33];
    public int m_sChannel;
    public int m_sDevStreamType;
    public byte[] m_szAuthToken = new byte[513];


    @Override
    public List<String> getFieldOrder() {
        return Arrays.asList(new String[]{"m_szDevSerial","m_sChannel", "m_sDevStreamType", "m_szAuthToken"});
    }

    public static class ByReference extends BavClientStructureInviteDev implements Structure.ByReference {
    }

    public static class ByValue extends BavClientStructureInviteDev implements Structure.ByValue {
    }

    public String toJson() {
        StringBuilder sb=new StringBuilder("{\n");
        // Unlike the other structures here, the arrays are decoded whole by new String with the
        // platform default charset, so the unused zero bytes after the text stay in the logged
        // string.
        sb.append("\"m_szDevSerial\": \"").append(new String(this.m_szDevSerial)).append("\",\n");
        sb.append("\"m_sChannel\": ").append(this.m_sChannel).append(",\n");
        sb.append("\"m_sDevStreamType\": ").append(this.m_sDevStreamType).append(",\n");
        sb.append("\"m_szAuthToken\": \"");
        return LogMessageBuilder.finishWithString(new String(this.m_szAuthToken), "\"\n}", sb);
    }
}
