/*
 * Collects the fields of one live-view playback event as a mutable bean and renders them through
 * toString as a JSON-shaped string under the fixed event name realPlay. Unlike the recording
 * classes, it stores encryptMode as an int and adds streamAddr, which starts as the empty string.
 * Setters only store values, so each field holds whatever was set last.
 */
package com.lorreno.opensdk.data;

/**设备实时直播日志埋点*/
public class RealPlayData {

    /**
     * Fixed for this class and never settable, so it names this event type in the output.
     */
    private String event = "realPlay";

    /**设备序列号*/
    private String did;
    /**通道号*/
    private int cid;
    /**码流类型*/
    private String streamType;
    /**加密模式*/
    private int encryptMode;
    /**实际地址*/
    private String streamAddr = "";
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
    /**手机操作版本*/
    private String mobileVersion;
    /**手机端网络类型*/
    private String clientNetworkType;
    /**
     * Default to 0 when unset and are serialized as quoted numbers.
     */
    private int linkCatchUpCost;
    private int streamSourceSwitchCost;

    public String getDid() {
        return did;
    }

    public int getCid() {
        return cid;
    }

    public String getStreamType() {
        return streamType;
    }

    /**
     * Returns the int form; the recording classes here keep encryptMode as a String, so a value
     * cannot be copied across without conversion.
     */
    public int getEncryptMode() {
        return encryptMode;
    }

    public boolean isOptimize() {
        return isOptimize;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public String getStreamAddr() {
        return streamAddr;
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

    public void setDid(String did) {
        this.did = did;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    /**
     * Any int is stored as given; no range is enforced.
     */
    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Replaces the "0" default with caller text; no format is checked.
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

    public void setOptimize(boolean optimize) {
        isOptimize = optimize;
    }

    /**
     * Accepts null, which replaces the empty default and then prints as "null" in toString.
     */
    public void setStreamAddr(String streamAddr) {
        this.streamAddr = streamAddr;
    }

    /**
     * Sets the isPrivate flag, which toString writes unquoted as true or false.
     */
    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setLinkCatchUpCost(int linkCatchUpCost) {
        this.linkCatchUpCost = linkCatchUpCost;
    }

    public void setStreamSourceSwitchCost(int streamSourceSwitchCost) {
        this.streamSourceSwitchCost = streamSourceSwitchCost;
    }

    @Override
    public String toString() {
        // encryptMode is an int but is still quoted, so 1 becomes "encryptMode":"1"; the two
        // booleans are the only bare values, and streamAddr prints as "" when never set.
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"did\":\"" + did + '\"' +
                ", \"cid\":\"" + cid + '\"' +
                ", \"streamType\":\"" + streamType + '\"' +
                ", \"encryptMode\":\"" + encryptMode + '\"' +
                ", \"streamAddr\":\"" + streamAddr + '\"' +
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
