/*
 * Input block for a native network speed test, passed by pointer or by value through the nested
 * tag classes, with toJson giving a log rendering of the address, password, bandwidth and interval
 * settings. The order in getFieldOrder differs from the declaration order, and only the former
 * counts for the native layout.
 */
package com.oblatix.videotalk.jna;

import common.ResultDispatcher;

import com.oblatix.videotalk.utils.StringUtils;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class BavClientSpeedTestParams extends Structure {

    /**
     * A short holds 16 bits, so a port above 32767 reads back negative in Java; for example, 40000
     * shows as -25536.
     */
    public short m_iStsPort;
    public int m_iPublicKeyVersion;
    public int m_expectedUpBandwidth;
    public int m_expectedDownBandwidth;
    public int m_testInterval;

    public byte[] m_szStsAddr = new byte[65];
    public byte[] m_szPassword = new byte[513];
    public byte[] m_szPublicKey = new byte[129];
    public byte[] m_szExtensionParas = new byte[513];

    @Override
    public List<String> getFieldOrder() {
        // The short port comes first, directly followed by the byte arrays. Under natural
        // alignment the arrays end at offset 2+65+513+129 = 709, so m_iPublicKeyVersion is padded
        // to offset 712.
        return Arrays.asList(new String[]{"m_iStsPort","m_szStsAddr","m_szPassword","m_szPublicKey","m_iPublicKeyVersion","m_expectedUpBandwidth","m_expectedDownBandwidth","m_testInterval","m_szExtensionParas"});
    }

    public static class ByReference extends BavClientSpeedTestParams implements Structure.ByReference {
    }

    public static class ByValue extends BavClientSpeedTestParams implements Structure.ByValue {
    }

    /**
     * Everything except m_szExtensionParas goes through ResultDispatcher.appendBytes or plain
     * appends; the public key is never written.
     */
    public String toJson()
    {
        StringBuilder sb=new StringBuilder("{\n");
        sb.append("\"m_iStsPort\": ").append(this.m_iStsPort).append(",\n");
        sb.append("\"m_szStsAddr\": \"");
        ResultDispatcher.appendBytes(this.m_szStsAddr, sb, "\",\n");
        sb.append("\"m_szPassword\": \"");
        ResultDispatcher.appendBytes(this.m_szPassword, sb, "\",\n");
        sb.append("\"m_iPublicKeyVersion\": \"").append(this.m_iPublicKeyVersion).append("\",\n");
        sb.append("\"m_expectedUpBandwidth\": \"").append(this.m_expectedUpBandwidth).append("\",\n");
        sb.append("\"m_expectedDownBandwidth\": \"").append(this.m_expectedDownBandwidth).append("\",\n");
        sb.append("\"m_testInterval\": \"").append(this.m_testInterval).append("\",\n");
        // The extension parameters are converted with StringUtils.bytes2String and the object is
        // closed by hand, so the result comes from sb.toString().
        sb.append("\"m_szExtensionParas\": \"").append(StringUtils.bytes2String(this.m_szExtensionParas)).append("\"\n}");
        return sb.toString();
    }
}
