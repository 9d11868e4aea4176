/*
 * Parameter block for native code, holding identity strings, auth data, server addresses and
 * ports, media file paths, key data and flags in fixed-size arrays and narrow integers. The nested
 * ByReference and ByValue tags choose how JNA passes it, getFieldOrder fixes the native layout,
 * and toJson gives a log rendering of most fields.
 */
package com.oblatix.videotalk.jna;

import app.video.encoder.LogMessageBuilder;

import common.ResultDispatcher;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class BavClientStructureConfluenceParam extends Structure {
    public byte[] m_szAppId = new byte[257];
    public byte[] m_szUserRoomId = new byte[257];
    public int m_iRoomId;
    public int m_uClientId;
    public byte[] m_szCustomId = new byte[257];
    public byte[] m_szPassword = new byte[513];
    /**
     * These two are single signed bytes, so native values above 127 appear negative in Java.
     */
    public byte m_iAuthType;
    public byte m_iCltType;
    /**
     * A 16-bit short; a port of 40000 set natively reads back as -25536.
     */
    public short m_iStsPort;
    public byte[] m_szStsAddr = new byte[65];
    public short m_iVcPort;
    public byte[] m_szVcAddr = new byte[65];
    public byte[] m_szAudioFilePath = new byte[513];
    public byte[] m_szVideoFilePath = new byte[513];
    public int m_audioType;
    public byte[] m_szPublicKey = new byte[129];
    public int m_iPublicKeyVersion;
    public byte[] m_szExtensionParas = new byte[513];
    public byte[] m_szAdaptParas = new byte[513];
    public byte m_iSupportHEVC;

    @Override
    public List<String> getFieldOrder() {
        // The mix of byte, short and int fields brings padding under natural alignment: m_iRoomId
        // moves from offset 514 to 516, and m_szStsAddr ends at 1363, so m_iVcPort sits at 1364.
        return Arrays.asList(new String[]{"m_szAppId","m_szUserRoomId","m_iRoomId","m_uClientId","m_szCustomId","m_szPassword","m_iAuthType","m_iCltType","m_iStsPort","m_szStsAddr","m_iVcPort","m_szVcAddr","m_szAudioFilePath","m_szVideoFilePath","m_audioType","m_szPublicKey","m_iPublicKeyVersion","m_szExtensionParas","m_szAdaptParas","m_iSupportHEVC"});
    }

    /**
     * The first two appendBytes suffixes already hold the next key, so m_szUserRoomId and
     * m_iRoomId are opened inside those suffixes.
     */
    public String toJson() {
        StringBuilder sb=new StringBuilder("{\n");
        sb.append("\"m_szAppId\": \"");
        ResultDispatcher.appendBytes(this.m_szAppId, sb, "\",\n\"m_szUserRoomId\": \"");
        ResultDispatcher.appendBytes(this.m_szUserRoomId, sb, "\",\n\"m_iRoomId\": ");
        sb.append(this.m_iRoomId).append(",\n");
        sb.append("\"m_uClientId\": ").append(this.m_uClientId).append(",\n");
        // The custom id and password appear in the log under the keys m_szSelfId and
        // m_szAuthToken, so searches in the log must use those names.
        sb.append("\"m_szSelfId\": \"");
        ResultDispatcher.appendBytes(this.m_szCustomId, sb, "\",\n");
        sb.append("\"m_szAuthToken\": \"");
        ResultDispatcher.appendBytes(this.m_szPassword, sb, "\",\n");
        sb.append("\"m_iAuthType\": ").append(this.m_iAuthType).append(",\n");
        sb.append("\"m_iCltType\": ").append(this.m_iCltType).append(",\n");
        sb.append("\"m_iStsPort\": ").append(this.m_iStsPort).append(",\n");
        sb.append("\"m_szStsAddr\": \"");
        ResultDispatcher.appendBytes(this.m_szStsAddr, sb, "\",\n");
        sb.append("\"m_iVcPort\": \"").append(this.m_iVcPort).append("\",\n");
        sb.append("\"m_szVcAddr\": \"");
        ResultDispatcher.appendBytes(this.m_szVcAddr, sb, "\",\n");
        sb.append("\"m_szAudioFilePath\": \"");
        ResultDispatcher.appendBytes(this.m_szAudioFilePath, sb, "\",\n");
        sb.append("\"m_szVideoFilePath\": \"");
        ResultDispatcher.appendBytes(this.m_szVideoFilePath, sb, "\",\n");
        sb.append("\"m_audioType\": \"").append(this.m_audioType).append("\",\n");
        sb.append("\"m_iPublicKeyVersion\": \"").append(this.m_iPublicKeyVersion).append("\",\n");
        // m_szPublicKey and m_szAdaptParas are not written; after the extension parameters only
        // m_iSupportHEVC follows, quoted and finished by LogMessageBuilder.finishWithInt.
        sb.append("\"m_szExtensionParas\": \"");
        ResultDispatcher.appendBytes(this.m_szExtensionParas, sb, "\",\n");
        sb.append("\"m_iSupportHEVC\": \"");
        return LogMessageBuilder.finishWithInt(this.m_iSupportHEVC, "\"\n}", sb);
    }

    public static class ByReference extends BavClientStructureConfluenceParam implements Structure.ByReference {
    }

    public static class ByValue extends BavClientStructureConfluenceParam implements Structure.ByValue {
    }
}
