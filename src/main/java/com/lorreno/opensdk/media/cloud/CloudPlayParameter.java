/*
 * Carries the parameters of one recorded-video play request: device and channel, decrypt key,
 * start time, recording region id and type, timeout, reconnect flag, speed, audio flag, two tokens
 * and a product id. Each setter stores its value and returns the same instance, so a caller can
 * build the whole set in one chained expression. Getters hand values back unchanged, and nothing
 * is validated or converted here.
 */
package com.lorreno.opensdk.media.cloud;

public class CloudPlayParameter {
    private String deviceID;//需要视频的设备id
    private String decryptKey;//视频解码密钥串
    private int channelID; //设备视频的通道号
    private long startTime;//录像开始时间
    private String recordRegionId;//录像唯一id号
    private int recordType;//录像类型
    private int timeout;//超时时间，超过该时间断开连接
    /**
     * Defaults to false, so a new instance describes a first start rather than a reconnect until
     * setReplay(true) is called.
     */
    private boolean isReplay = false;//是否重连标识，当前是与客户端断开后重新开始的标志
    private float speed;//视频播放速度
    private boolean isOpenAudio;//是否需要打开声音的标识。
    /**
     * toString leaves out both this token and playToken, so neither appears when the object is
     * logged.
     */
    private String token;//接口权限校验凭据
    private String playToken;//临时token
    private String productId;//产品Id
    /**
     * 获取接口请求超时时长
     */
    public int getTimeout(){
        return timeout;
    }

    /**
     * 设置接口请求超时时长
     */
    public CloudPlayParameter setTimeout(int timeout){
        // There is no range check, so zero or negative values are stored as given and any meaning
        // for them is left to whatever reads getTimeout.
        this.timeout = timeout;
        return this;
    }

    /**
     * 获取设备ID
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * 设置设备ID
     */
    public CloudPlayParameter setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    /**
     * 获取视频解码密钥串
     */
    public String getDecryptKey() {
        return decryptKey;
    }

    /**
     * 设置视频解码密钥串
     */
    public CloudPlayParameter setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
        return this;
    }

    /**
     * 获取视频的通道号
     */
    public int getChannelID() {
        return channelID;
    }

    /**
     * 设置视频的通道号
     */
    public CloudPlayParameter setChannelID(int channelID) {
        this.channelID = channelID;
        return this;
    }

    /**
     * 获取录像开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 设置录像开始时间
     */
    public CloudPlayParameter setStartTime(long startTime) {
        // The value is stored as given with no unit conversion, so callers must pass the unit that
        // the reader of getStartTime expects.
        this.startTime = startTime;
        return this;
    }


    /**
     * 获取录像介质id 号
     */
    public String getRecordRegionId() {
        return recordRegionId;
    }

    /**
     * 设置录像介质id 号
     */
    public CloudPlayParameter setRecordRegionId(String recordRegionId) {
        this.recordRegionId = recordRegionId;
        return this;
    }

    /**
     * 获取录像类型
     */
    public int getRecordType() {
        return recordType;
    }

    /**
     * 设置录像类型
     */
    public CloudPlayParameter setRecordType(int recordType) {
        this.recordType = recordType;
        return this;
    }

    /**
     * 设置是否重连标志
     */
    public CloudPlayParameter setReplay(boolean replay) {
        isReplay = replay;
        return this;
    }

    /**
     * 设置播放速率
     */
    public CloudPlayParameter setSpeed(float speed) {
        // Any float is accepted, including 0 or negative values, because no clamping happens here.
        this.speed = speed;
        return this;
    }



    /**
     * 获取是否需要打开声音的标识。
     */
    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    /**
     * 设置是否需要打开声音的标识。
     */
    public CloudPlayParameter setOpenAudio(boolean openAudio) {
        isOpenAudio = openAudio;
        return this;
    }

    /**
     * 获取是否重连识别头
     */
    public boolean isReplay() {
        return isReplay;
    }

    /**
     * 获取播放速率
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * 获取接口请求要使用的token信息
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置接口请求要使用的token信息
     */
    public CloudPlayParameter setToken(String token) {
        this.token = token;
        return this;
    }


    /**
     * 设置临时Token
     */
    public CloudPlayParameter setPlayToken(String playToken) {
        this.playToken = playToken;
        return this;
    }

    /**
     * 获取临时Token
     */
    public String getPlayToken() {
        return playToken;
    }

    /**
     * 获取productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 设置产品Id
     */
    public CloudPlayParameter setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * Masks decryptKey: a set key prints as '***' and a null key prints as 'null' inside the
     * quotes, so the key text itself is never appended to the output.
     */
    @Override
    public String toString() {
        // The label reads VideoPlayParameter rather than the class name. productId prints
        // unquoted, while deviceID and recordRegionId are wrapped in single quotes.
        return "VideoPlayParameter{" +
                "deviceID='" + deviceID + '\'' +
                ", decryptKey='" + (decryptKey == null ? null : "***") + '\'' +
                ", channelID=" + channelID +
                ", startTime=" + startTime +
                ", recordRegionId='" + recordRegionId + '\'' +
                ", recordType=" + recordType +
                ", timeout=" + timeout +
                ", isReplay=" + isReplay +
                ", speed=" + speed +
                ", isOpenAudio=" + isOpenAudio +
                ", productId=" + productId +
                '}';
    }
}
