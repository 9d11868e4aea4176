/*
 * Collects the fields of one device-recording playback event as a mutable bean and renders them
 * through toString as a JSON-shaped string under the fixed event name deviceRecordPlay. Next to
 * the fields CloudRecordData has, it carries record type, stream type, three boolean flags and the
 * two integer cost fields. Getters and setters only store and return values; nothing is validated,
 * derived or reset, so each field holds the last value set.
 */
package com.lorreno.opensdk.data;

/**设备录像回放日志埋点类*/
public class DeviceRecordData {
    /**
     * No setter exists, so every instance serializes this same event value.
     */
    private String event = "deviceRecordPlay";
    /**设备序列号*/
    private String did;

    /**通道号*/
    private int cid;

    /**录像 ID*/
    private String recordId;

    /**录像类型*/
    private String recordType;

    /**码流类型*/
    private String streamType;

    /**加密模式*/
    private String encryptMode;

    /**视频流是否优化*/
    private boolean isOptimize;

    /**是否是私有协议*/
    private boolean isPrivate;

    /**ErrorCode*/
    private String code;

    /**开始时间*/
    private String beginTime = "0";

    /**结束时间*/
    private String endTime;

    /**消耗时间*/
    private String consume;

    /**手机版本*/
    private String mobileVersion;

    /**手机端网络类型*/
    private String clientNetworkType;
    /**是否使用多码流*/
    private boolean multiFlag;
    /**
     * Both cost fields default to 0 and are written as quoted numbers, like cid.
     */
    private int linkCatchUpCost;
    private int streamSourceSwitchCost;

    public String getDid() {
        return did;
    }

    public int getCid() {
        return cid;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    /**
     * Named after the field, so a bean tool that reads is-getters sees a property optimize, which
     * matches setOptimize.
     */
    public boolean isOptimize() {
        return isOptimize;
    }

    public boolean isPrivate() {
        return isPrivate;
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

    public boolean isMultiFlag() {
        return multiFlag;
    }

    public int getLinkCatchUpCost() {
        return linkCatchUpCost;
    }

    public int getStreamSourceSwitchCost() {
        return streamSourceSwitchCost;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    /**
     * The parameter is named optimize while the field keeps the is prefix, so the assignment needs
     * no this qualifier.
     */
    public void setOptimize(boolean optimize) {
        isOptimize = optimize;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Replaces the "0" default with caller text; no format, or order against endTime, is checked.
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

    /**
     * multiFlag is stored and exposed through its getter, but toString leaves it out, so it never
     * appears in the serialized event.
     */
    public void setMultiFlag(boolean multiFlag) {
        this.multiFlag = multiFlag;
    }

    public void setLinkCatchUpCost(int linkCatchUpCost) {
        this.linkCatchUpCost = linkCatchUpCost;
    }

    public void setStreamSourceSwitchCost(int streamSourceSwitchCost) {
        this.streamSourceSwitchCost = streamSourceSwitchCost;
    }

    @Override
    public String toString() {
        // Strings and ints are written inside quotes, while isOptimize and isPrivate are written
        // bare as true or false, e.g. "isOptimize":true; an unset string prints as quoted null and
        // beginTime as "0" by default.
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"did\":\"" + did + '\"' +
                ", \"cid\":\"" + cid + '\"' +
                ", \"recordId\":\"" + recordId + '\"' +
                ", \"recordType\":\"" + recordType + '\"' +
                ", \"streamType\":\"" + streamType + '\"' +
                ", \"encryptMode\":\"" + encryptMode + '\"' +
                ", \"isOptimize\":" + isOptimize +
                ", \"isPrivate\":" + isPrivate +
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
