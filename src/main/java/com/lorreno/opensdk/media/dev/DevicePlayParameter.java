/*
 * Carries the parameters for one device play or playback request. Beyond the common set it adds an
 * end time, a recording file id, a TLS flag, a server time offset, a definition mode and the opt
 * flag. Every field is public, so code may read or write it directly as well as through the
 * setters, each of which returns this for chaining. Nothing is validated, and toString prints only
 * part of the state with the decrypt key masked.
 */
package com.lorreno.opensdk.media.dev;

public class DevicePlayParameter {
    public String deviceID;
    public String decryptKey;
    public int channelID; // 0 is line0
    public long startTime;
    /**
     * Paired with startTime to bound a time range, but nothing here keeps it at or after
     * startTime.
     */
    public long endTime;
    /**
     * Nothing here enforces that only one of fileId and the start/end pair is set.
     */
    public String fileId; //回放录像文件id
    public String recordRegionId;
    public int recordType;

    public int timeout;
    /**
     * Stays false until setReplay(true), so a new object describes a first start.
     */
    public boolean replay = false;
    public float speed;
    public boolean openAudio;
    public String token;
    public String playToken;
    public String productId;
    /**
     * Defaults to false. Because the field is public, setTlsEnable and direct assignment have the
     * same effect.
     */
    public boolean tlsEnable = false;
    /**
     * This is an int number of seconds, unlike the long startTime and endTime, and this class
     * never applies it to those times.
     */
    public int offsetTime;   //与服务器utc时间偏差(秒)
    public int definitionMode; //清晰度模式
    public boolean opt;//是否处理接口meta信息去拼接rtsp地址，如果传true的话，则不对接口meta信息进行处理
    public int getChannelID() {
        return channelID;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFileId() {
        return fileId;
    }

    public int getTimeout(){
        return timeout;
    }

    public String getRecordRegionId() {
        return recordRegionId;
    }

    public int getRecordType() {
        return recordType;
    }

    public boolean isReplay() {
        return replay;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isOpenAudio() {
        return openAudio;
    }

    public String getToken() {
        return token;
    }

    public boolean isTlsEnable() {
        return tlsEnable;
    }

    public DevicePlayParameter setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    public DevicePlayParameter setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
        return this;
    }

    public DevicePlayParameter setChannelID(int channelID) {
        this.channelID = channelID;
        return this;
    }

    public DevicePlayParameter setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public DevicePlayParameter setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public DevicePlayParameter setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public DevicePlayParameter setRecordRegionId(String recordRegionId) {
        this.recordRegionId = recordRegionId;
        return this;
    }

    public DevicePlayParameter setRecordType(int recordType) {
        this.recordType = recordType;
        return this;
    }

    public DevicePlayParameter setReplay(boolean replay) {
        this.replay = replay;
        return this;
    }

    public DevicePlayParameter setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public DevicePlayParameter setOpenAudio(boolean openAudio) {
        this.openAudio = openAudio;
        return this;
    }

    public DevicePlayParameter setToken(String token) {
        this.token = token;
        return this;
    }


    public DevicePlayParameter setPlayToken(String playToken) {
        this.playToken = playToken;
        return this;
    }

    public String getPlayToken() {
        return playToken;
    }

    public String getProductId() {
        return productId;
    }

    public DevicePlayParameter setProductId(String productId) {
        this.productId = productId;
        return this;
    }


    public DevicePlayParameter setTimeout(int timeout){
        this.timeout = timeout;
        return this;
    }

    public DevicePlayParameter setTlsEnable(boolean tlsEnable) {
        this.tlsEnable = tlsEnable;
        return this;
    }

    public DevicePlayParameter setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
        return this;
    }

    public int getOffsetTime() {
        return offsetTime;
    }

    public int getDefinitionMode() {
        return definitionMode;
    }

    /**
     * Any int is stored, and this class holds no mapping from values to definitions.
     */
    public DevicePlayParameter setDefinitionMode(int definitionMode) {
        this.definitionMode = definitionMode;
        return this;
    }

    public DevicePlayParameter setOpt(boolean opt) {
        this.opt = opt;
        return this;
    }

    public boolean isOpt() {
        return opt;
    }
    /**
     * Omits endTime, fileId, token, playToken, tlsEnable, offsetTime, definitionMode and opt, so a
     * logged instance does not show them. The decrypt key prints as '***' when set and as 'null'
     * when not.
     */
    @Override
    public String toString() {
        return "VideoPlayParameter{" +
                "deviceID='" + deviceID + '\'' +
                ", decryptKey='" + (decryptKey == null ? null : "***") + '\'' +
                ", channelID=" + channelID +
                ", startTime=" + startTime +
                ", recordRegionId='" + recordRegionId + '\'' +
                ", recordType=" + recordType +
                ", timeout=" + timeout +
                ", isReplay=" + replay +
                ", speed=" + speed +
                ", isOpenAudio=" + openAudio +
                ", productId=" + productId +
                '}';
    }



}
