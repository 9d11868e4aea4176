/*
 * Parameter block for a native peer-to-peer session, holding room and client ids, a custom id,
 * password, secret key, client type, a file path and extension parameters in JNA layout. The
 * ByReference and ByValue tags choose how it is passed, and toJson writes every field as a
 * JSON-like log string.
 */
package com.oblatix.videotalk.jna;

import common.ResultDispatcher;

import com.oblatix.videotalk.utils.StringUtils;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class StructureRtcP2PParam extends Structure {
    public int m_iRoomId;
    public int m_uClientId;
    public byte[] m_szCustomId = new byte[257];
    public byte[] m_szPassword = new byte[513];
    public byte[] m_szSecretKey = new byte[41];
    public byte m_iCltType;
    public byte[] m_szFilePath = new byte[513];
    public byte[] m_szExtensionParas = new byte[513];

    @Override
    public List<String> getFieldOrder() {
        // The declaration order and the layout order agree. Under natural alignment the secret key
        // ends at offset 819, where the one-byte m_iCltType sits, and the byte arrays after it
        // need no padding.
        return Arrays.asList(new String[]{"m_iRoomId","m_uClientId","m_szCustomId","m_szPassword","m_szSecretKey","m_iCltType","m_szFilePath","m_szExtensionParas"});
    }

    /**
     * The two ids print as bare numbers, and each byte-array value is written by
     * ResultDispatcher.appendBytes inside quotes.
     */
    public String toJson() {
        StringBuilder sb=new StringBuilder("{\n");
        sb.append("\"m_iRoomId\": ").append(this.m_iRoomId).append(",\n");
        sb.append("\"m_uClientId\": ").append(this.m_uClientId).append(",\n");
        sb.append("\"m_szCustomId\": \"");
        ResultDispatcher.appendBytes(this.m_szCustomId, sb, "\",\n");
        sb.append("\"m_szPassword\": \"");
        ResultDispatcher.appendBytes(this.m_szPassword, sb, "\",\n");
        sb.append("\"m_szSecretKey\": \"");
        ResultDispatcher.appendBytes(this.m_szSecretKey, sb, "\",\n");
        sb.append("\"m_iCltType\": ").append(this.m_iCltType).append(",\n");
        sb.append("\"m_szFilePath\": \"");
        ResultDispatcher.appendBytes(this.m_szFilePath, sb, "\",\n");
        // The last field goes through StringUtils.bytes2String and the object is closed by hand,
        // so the result comes from sb.toString() rather than from LogMessageBuilder.
        sb.append("\"m_szExtensionParas\": \"").append(StringUtils.bytes2String(this.m_szExtensionParas)).append("\"\n}");
        return sb.toString();
    }
    public static class ByReference extends StructureRtcP2PParam implements Structure.ByReference {
    }

    public static class ByValue extends StructureRtcP2PParam implements Structure.ByValue {
    }
}
