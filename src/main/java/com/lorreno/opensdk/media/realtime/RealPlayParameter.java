/*
 * Carries the parameters for one real-time stream request. These are the device and channel, the
 * stream selection (bateMode, streamType, definitionMode, platForm), a decrypt key and device
 * login password, credentials, TLS and audio flags, a snapshot image size and a window index.
 * Setters store the value and return this for chaining, except one. Nothing is validated. toString
 * prints every field except token, playToken and tlsEnable, and masks both secrets.
 */
package com.lorreno.opensdk.media.realtime;

public class RealPlayParameter {
    private String deviceID;//需要视频的设备id
    private String decryptKey;//视频解码密钥串
    /**
     * Kept separate from decryptKey. toString replaces either one with '***' whenever it is
     * non-null.
     */
    private String devLoginPassword;//设备登录密码
    private int channelID; //设备视频的通道号
    /**
     * setBateMode takes this under the parameter name rate and stores any int without a range
     * check.
     */
    private int bateMode; //码流类型
    private int streamType;//流号
    private int platForm;//播放时候用的设备平台
    private boolean isOpt;//是否处理接口meta信息去拼接rtsp地址，如果传true的话，则不对接口meta信息进行处理
    /**
     * definitionMode and bateMode are separate fields, and nothing here links one to the other.
     */
    private int definitionMode;//播放监控的码流请求参数
    private String recordRegionId;//录像唯一id号
    private int recordType;//录像类型
    private int timeout;//超时时间，超过该时间断开连接
    /**
     * Stays false until setReplay(true), so a fresh instance describes a first start.
     */
    private boolean isReplay = false;//是否重连标识，当前是与客户端断开后重新开始的标志
    private boolean isOpenAudio;//是否需要打开声音的标识。
    /**
     * Public unlike the other fields, so it can be changed without setImageSize. Both routes write
     * the same field.
     */
    public int imageSize;//摄像头的抓拍的im的分辨率
    private String token;//接口权限校验凭据
    private String playToken;//临时token
    private String productId;//产品Id
    private boolean tlsEnable;//TLS是否加密
    /**
     * Defaults to 0 when never set, which is the same value an explicit setIndex(0) gives, so the
     * two cases cannot be told apart.
     */
    private int index;
    /**
     * 获取接口请求超时时长
     */
    public int getTimeout(){
        return timeout;
    }

    /**
     * 设置接口请求超时时长
     */
    public RealPlayParameter setTimeout(int timeout){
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
    public RealPlayParameter setDeviceID(String deviceID) {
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
     * 获取设备登录密码
     */
    public String getDevLoginPassword() {
        return devLoginPassword;
    }

    /**
     * 设置设备登录密码
     */
    public RealPlayParameter setDevLoginPassword(String devLoginPassword) {
        this.devLoginPassword = devLoginPassword;
        return this;
    }

    /**
     * 设置视频解码密钥串
     */
    public RealPlayParameter setDecryptKey(String decryptKey) {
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
     * 获取码流类型
     */
    public int getBateMode() {
        return bateMode;
    }

    /**
     * 设置视频的通道号
     */
    public RealPlayParameter setChannelID(int channelID) {
        this.channelID = channelID;
        return this;
    }

    public RealPlayParameter setBateMode(int rate) {
        this.bateMode = rate;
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
    public RealPlayParameter setRecordRegionId(String recordRegionId) {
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
    public RealPlayParameter setRecordType(int recordType) {
        this.recordType = recordType;
        return this;
    }

    /**
     * 设置是否重连标志
     */
    public RealPlayParameter setReplay(boolean replay) {
        isReplay = replay;
        return this;
    }

    /**
     * 设置窗口索引
     */
    public RealPlayParameter setIndex(int index) {
        this.index = index;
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
    public RealPlayParameter setOpenAudio(boolean openAudio) {
        isOpenAudio = openAudio;
        return this;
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
    public RealPlayParameter setToken(String token) {
        this.token = token;
        return this;
    }

    public boolean isTlsEnable() {
        return tlsEnable;
    }

    public RealPlayParameter setTlsEnable(boolean tlsEnable) {
        this.tlsEnable = tlsEnable;
        return this;
    }

    /**
     * 获取是否重连识别头
     */
    public boolean isReplay() {
        return isReplay;
    }
    public int getIndex() {
        return index;
    }

    /**
     * 设置临时Token
     */
    public RealPlayParameter setPlayToken(String playToken) {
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
    public RealPlayParameter setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public RealPlayParameter setDefinitionMode(int definitionMode) {
        this.definitionMode = definitionMode;
        return this;
    }

    public int getDefinitionMode() {
        return definitionMode;
    }

    /**
     * Read with getIsOpt and written with setIsOpt, rather than the isX form the other booleans
     * here use.
     */
    public boolean getIsOpt() {
        return isOpt;
    }

    public RealPlayParameter setImageSize(int imageSize){
        this.imageSize = imageSize;
        return this;
    }

    public int getImageSize(){
        return this.imageSize;
    }


    public RealPlayParameter setIsOpt(boolean isOpt) {
        this.isOpt = isOpt;
        return this;
    }

    public int getPlatForm() {
        return platForm;
    }

    public RealPlayParameter setPlatForm(int platForm) {
        this.platForm = platForm;
        return this;
    }

    public int getStreamType() {
        return streamType;
    }

    /**
     * Returns void, so a chain such as setDeviceID(id).setStreamType(1) will not compile. It must
     * be called as its own statement.
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        // Each secret prints as '***' when set and as a bare null when not. The other two play
        // parameter classes produce a quoted 'null' instead.
        return "RealPlayParameter{" +
                "deviceID='" + deviceID + '\'' +
                ", decryptKey=" + (decryptKey == null ? "null" : "'***'") +
                ", devLoginPassword=" + (devLoginPassword == null ? "null" : "'***'") +
                ", channelID=" + channelID +
                ", bateMode=" + bateMode +
                ", streamType=" + streamType +
                ", platForm=" + platForm +
                ", isOpt=" + isOpt +
                ", definitionMode=" + definitionMode +
                ", recordRegionId='" + recordRegionId + '\'' +
                ", recordType=" + recordType +
                ", timeout=" + timeout +
                ", isReplay=" + isReplay +
                ", index=" + index +
                ", isOpenAudio=" + isOpenAudio +
                ", imageSize=" + imageSize +
                ", productId=" + productId +
                '}';
    }
}
