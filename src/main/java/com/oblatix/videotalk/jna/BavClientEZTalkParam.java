/*
 * Native parameter block for a client session, laid out for JNA so native code can take it by
 * pointer or by value, plus a toJson method that renders the fields as JSON-like text for logging.
 * JNA takes the native memory layout from getFieldOrder, not from the order of the Java
 * declarations, so the two must name the same fields. Callers fill the ints and the fixed-length
 * byte arrays before handing the structure over, and toJson only reads them.
 */
package com.oblatix.videotalk.jna;

import app.video.encoder.LogMessageBuilder;

import common.ResultDispatcher;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class BavClientEZTalkParam extends Structure {

    /**
     * Tag subclass: where a native signature uses this type, JNA passes the address of the
     * structure's memory instead of a copy.
     */
    public static class ByReference extends BavClientEZTalkParam implements
            Structure.ByReference {
    }

    public static class ByValue extends BavClientEZTalkParam implements
            Structure.ByValue {
    }

    public int m_iCltRole;
    public int m_iStreamType;
    public int m_szIsNpq;

    public int m_iCltType;
    public int m_iOtherCltType;

    public int m_iAuthType;
    public int m_iStsPort;
    public int m_iReason;

    public int m_iRoomId;
    public int m_iMaxBitrate;
    public int m_iMinBitrate;
    public int m_iType;
    public int m_iVideo;
    public int m_iAudio;
    public int m_iChanel;
    public int m_iDevStreamType;
    public int m_iClientId;

    /**
     * Each array is allocated here because JNA sizes the native struct from the array length, so
     * changing a length such as 33 moves every field listed after it.
     */
    public byte[] m_szSelfId = new byte[33];
    public byte[] m_szOterId = new byte[33];
    public byte[] m_szAuthToken = new byte[513];
    public byte[] m_szStsAddr = new byte[65];
    public byte[] m_szExtensionParas = new byte[513];
    public byte[] m_szFilePath = new byte[513];
    public byte[] m_szVcAddr = new byte[65];
    public int m_iVcPort;

    @Override
    public List<String> getFieldOrder() {
        // JNA lays out native memory in exactly this order and throws when it computes the layout
        // if a public field is missing or misspelt here.
        return Arrays.asList(new String[]{"m_iCltRole", "m_iStreamType", "m_szIsNpq", "m_iCltType", "m_iOtherCltType",
                "m_iAuthType", "m_iStsPort", "m_iReason", "m_iRoomId", "m_iMaxBitrate", "m_iMinBitrate", "m_iType",
                "m_iVideo", "m_iAudio", "m_iChanel", "m_iDevStreamType", "m_iClientId", "m_szSelfId", "m_szOterId",
                "m_szAuthToken", "m_szStsAddr", "m_szExtensionParas", "m_szFilePath", "m_szVcAddr", "m_iVcPort"});
    }

    /**
     * Builds the log text by hand, one key per line, and passes each byte-array value, together
     * with the text that follows it, to ResultDispatcher.appendBytes.
     */
    public String toJson() {
        StringBuilder sb=new StringBuilder("{\n");
        sb.append("\"m_iCltRole\": ").append(m_iCltRole).append(",\n");
        sb.append("\"m_iStreamType\": ").append(m_iStreamType).append(",\n");
        sb.append("\"m_szIsNpq\": ").append(m_szIsNpq).append(",\n");
        sb.append("\"m_iCltType\": ").append(m_iCltType).append(",\n");
        sb.append("\"m_iOtherCltType\": ").append(m_iOtherCltType).append(",\n");
        sb.append("\"m_iAuthType\": ").append(m_iAuthType).append(",\n");
        sb.append("\"m_iStsPort\": ").append(m_iStsPort).append(",\n");
        sb.append("\"m_iReason\": ").append(m_iReason).append(",\n");
        sb.append("\"m_iRoomId\": ").append(m_iRoomId).append(",\n");
        sb.append("\"m_iMaxBitrate\": ").append(m_iMaxBitrate).append(",\n");
        sb.append("\"m_iMinBitrate\": ").append(m_iMinBitrate).append(",\n");
        sb.append("\"m_iType\": ").append(m_iType).append(",\n");
        sb.append("\"m_iVideo\": ").append(m_iVideo).append(",\n");
        sb.append("\"m_iAudio\": ").append(m_iAudio).append(",\n");
        // The two id arrays are written between m_iAudio and m_iChanel, so the JSON key order
        // differs from the native order; only the text is affected.
        sb.append("\"m_szSelfId\": \"");
        ResultDispatcher.appendBytes(m_szSelfId, sb, "\",\n");
        sb.append("\"m_szOterId\": \"");
        ResultDispatcher.appendBytes(m_szOterId, sb, "\",\n");
        sb.append("\"m_iChanel\": ").append(m_iChanel).append(",\n");
        sb.append("\"m_iDevStreamType\": ").append(m_iDevStreamType).append(",\n");
        sb.append("\"m_iClientId\": ").append(m_iClientId).append(",\n");
        sb.append("\"m_szAuthToken\": \"");
        ResultDispatcher.appendBytes(m_szAuthToken, sb, "\",\n");
        sb.append("\"m_szStsAddr\": \"");
        ResultDispatcher.appendBytes(m_szStsAddr, sb, "\",\n");
        sb.append("\"m_szExtensionParas\": \"");
        ResultDispatcher.appendBytes(m_szExtensionParas, sb, "\",\n");
        sb.append("\"m_szFilePath\": \"");
        ResultDispatcher.appendBytes(m_szFilePath, sb, "\",\n");
        sb.append("\"m_szVcAddr\": \"");
        ResultDispatcher.appendBytes(m_szVcAddr, sb, "\",\n");
        // m_iVcPort is the only int here shown inside quotes: the opening quote is already in the
        // builder and the suffix given to LogMessageBuilder.finishWithInt starts with the closing
        // quote.
        sb.append("\"m_iVcPort\": \"");
        return LogMessageBuilder.finishWithInt(m_iVcPort, "\"\n}", sb);
    }

}
