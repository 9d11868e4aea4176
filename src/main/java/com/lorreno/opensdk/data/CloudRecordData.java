/*
 * Collects the fields of one cloud-recording playback event as a mutable bean and turns them into
 * a JSON-shaped string through toString. The event name is fixed at cloudRecordPlay and has no
 * setter. beginTime starts at "0", the other strings start null and the ints start at 0. Callers
 * fill fields with setters in any order and read the result by calling toString.
 */
package com.lorreno.opensdk.data;

/**云录像回放日志埋点类*/
public class CloudRecordData {
    /**
     * Written first in toString as the event key, and with no setter every instance reports this
     * same value.
     */
    private String event = "cloudRecordPlay";

    public String getDid() {
        return did;
    }

    public int getCid() {
        return cid;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public String getCode() {
        return code;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getConsume() {
        return consume;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public String getClientNetworkType() {
        return clientNetworkType;
    }

    public int getLinkCatchUpCost() {
        return linkCatchUpCost;
    }

    public int getStreamSourceSwitchCost() {
        return streamSourceSwitchCost;
    }

    /**设备序列号*/
    private String did;

    /**通道号*/
    private int cid;

    /**录像 ID*/
    private String recordId;

    /**加密模式*/
    private String encryptMode;

    /**ErrorCode*/
    private String code;

    /**开始时间*/
    private String beginTime = "0";

    /**结束时间*/
    private String endTime;

    /**消耗时间*/
    private String consume;

    /**手机操作版本*/
    private String mobileVersion;

    /**手机端网络类型*/
    private String clientNetworkType;

    /**
     * linkCatchUpCost and streamSourceSwitchCost stay 0 when never set, and toString wraps both in
     * quotes like the other fields.
     */
    private int linkCatchUpCost;

    private int streamSourceSwitchCost;

    public void setDid(String did) {
        this.did = did;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Overwrites the "0" default; the value is kept as text and is never parsed here.
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
    }

    public void setClientNetworkType(String clientNetworkType) {
        this.clientNetworkType = clientNetworkType;
    }

    public void setLinkCatchUpCost(int linkCatchUpCost) {
        this.linkCatchUpCost = linkCatchUpCost;
    }

    public void setStreamSourceSwitchCost(int streamSourceSwitchCost) {
        this.streamSourceSwitchCost = streamSourceSwitchCost;
    }

    @Override
    public String toString() {
        // Every value, the ints cid, linkCatchUpCost and streamSourceSwitchCost included, is
        // written inside double quotes, so cid 2 becomes "cid":"2"; a string field never set
        // prints as the quoted text "null", not as a JSON null.
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"did\":\"" + did + '\"' +
                ", \"cid\":\"" + cid + '\"' +
                ", \"recordId\":\"" + recordId + '\"' +
                ", \"encryptMode\":\"" + encryptMode + '\"' +

                ", \"code\":\"" + code + '\"' +
                ", \"beginTime\":\"" + beginTime + '\"' +
                ", \"endTime\":\"" + endTime + '\"' +
                ", \"consume\":\"" + consume + '\"' +
                ", \"mobileVersion\":\"" + mobileVersion + '\"' +
                ", \"clientNetworkType\":\"" + clientNetworkType + '\"' +
                ", \"linkCatchUpCost\":\"" + linkCatchUpCost + '\"' +
                ", \"streamSourceSwitchCost\":\"" + streamSourceSwitchCost + '\"' +
                '}';
    }
}
