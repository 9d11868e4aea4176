/*
 * Mutable record of one talk session, made of plain getters and setters with no validation or
 * chaining. Its toString builds a flat JSON object string by concatenation, with the event name
 * fixed and the values inserted as they are. The string fields are quoted, and the three booleans
 * are written bare.
 */
package com.lorreno.opensdk.data;

public class TalkData {
    private String did;
    private String cid;
    private String streamType;
    private String encryptMode;
    private boolean isShare;
    private boolean isOptimize;
    private boolean isPrivate;
    private String code;
    /**
     * Has no setter, so every rendered record carries the event name "talk".
     */
    private String event = "talk";
    /**
     * Defaults to "0" while endTime and the other strings start as null, which toString prints as
     * the text "null" inside quotes.
     */
    private String beginTime = "0";
    private String endTime;
    private String clientNetworkType;
    /**
     * Held as text like every other measurement here, so any number format is decided by whoever
     * calls the setter.
     */
    private String consume;
    private String mobileVersion;

    public String getBeginTime() {
        return beginTime;
    }

    public String getCid() {
        return cid;
    }

    public String getClientNetworkType() {
        return clientNetworkType;
    }

    public String getCode() {
        return code;
    }

    public String getConsume() {
        return consume;
    }

    public String getDid() {
        return did;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public String getStreamType() {
        return streamType;
    }

    public boolean isOptimize() {
        return isOptimize;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setClientNetworkType(String clientNetworkType) {
        this.clientNetworkType = clientNetworkType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
    }

    public void setOptimize(boolean optimize) {
        isOptimize = optimize;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        // With only did set to d1, the output starts {"event":"talk", "did":"d1", "cid":"null",
        // and the booleans appear as "isOptimize":false.
        return "{\"event\":\""     + event
                + "\", \"did\":\""  + did
                + "\", \"cid\":\""  + cid
                + "\", \"streamType\":\""+ streamType
                + "\", \"encryptMode\":\""+ encryptMode
                + "\", \"isOptimize\":" + isOptimize
                + ", \"isPrivate\":"    + isPrivate
                + ", \"isShare\":"      + isShare
                + ", \"code\":\""        + code
                + "\", \"beginTime\":\""  + beginTime
                + "\", \"endTime\":\""  + endTime
                + "\", \"consume\":\""   + consume
                + "\", \"mobileVersion\":\""   + mobileVersion
                + "\", \"clientNetworkType\":\""   + clientNetworkType
                + "\"}";
    }
}
