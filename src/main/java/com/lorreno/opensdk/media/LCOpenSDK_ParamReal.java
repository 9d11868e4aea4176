/*
 * Holds the request parameters for real-time play. App id, secret, port, url, token and a TLS flag
 * go up to LCOpenSDK_Param, while the stream options stay here. The three constructors differ only
 * in which optional values they set; the password and video-talk flag are set later through
 * setters. toString masks the password and leaves out productId and tlsEnable.
 */
package com.lorreno.opensdk.media;

/**
 * 实时请求参数.
 */
public class LCOpenSDK_ParamReal extends LCOpenSDK_Param {
    private int bateMode;
    private boolean isOpt;
    /**
     * Starts as the empty string rather than null, so toString prints "***" unless the password is
     * set to null.
     */
    private String devLoginPassword = "";//设备登录密码
    private boolean isOpenAudio;//是否开启音频
    private int imageSize;//清晰度模式
    /**
     * Only setSupportVideoTalk changes it; no constructor sets it.
     */
    private boolean isSupportVideoTalk;//是否支持视频对讲, 默认值为false
    private String productId;//设备型号
    private boolean tlsEnable;

    public static enum DEFINITION_MODE {
        DEFINITION_MODE_HG, DEFINITION_MODE_SD
    }

    /**
     * Passes false for TLS to the base and leaves both this tlsEnable and productId at their
     * defaults (false and null).
     */
    public LCOpenSDK_ParamReal(String appId, String appSecret, int port, String url, String appToken, int bateMode, boolean isOpt, boolean isOpenAudio, int sdType) {
        super(appId, appSecret, port, url, appToken, false);
        this.bateMode = bateMode;
        this.isOpt = isOpt;
        this.isOpenAudio = isOpenAudio;
        // The sdType argument is stored as imageSize.
        this.imageSize = sdType;
    }

    /**
     * Same as the first constructor but also stores productId; TLS is still false in both places.
     */
    public LCOpenSDK_ParamReal(String appId, String appSecret, int port, String url, String appToken, int bateMode, boolean isOpt, boolean isOpenAudio, int sdType, String productId) {
        super(appId, appSecret, port, url, appToken, false);
        this.bateMode = bateMode;
        this.isOpt = isOpt;
        this.isOpenAudio = isOpenAudio;
        this.imageSize = sdType;
        this.productId = productId;
    }

    /**
     * The only constructor that sets the TLS flag, storing it in the base and in this class's own
     * copy so both agree.
     */
    public LCOpenSDK_ParamReal(String appId, String appSecret, int port, String url, String appToken, int bateMode,
                               boolean isOpt, boolean isOpenAudio, int sdType, String productId, boolean tlsEnable) {
        super(appId, appSecret, port, url, appToken, tlsEnable);
        this.bateMode = bateMode;
        this.isOpt = isOpt;
        this.isOpenAudio = isOpenAudio;
        this.imageSize = sdType;
        this.tlsEnable = tlsEnable;
        this.productId = productId;
    }

    public int getBateMode() {
        return bateMode;
    }

    public void setBateMode(int bateMode) {
        this.bateMode = bateMode;
    }

    public boolean isOpt() {
        return isOpt;
    }

    public void setOpt(boolean isOpt) {
        this.isOpt = isOpt;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LCOpenSDK_ParamReal{");
        sb.append("bateMode=").append(bateMode);
        sb.append(", isOpt=").append(isOpt);
        // A null password prints as null; any other value, even an empty one, prints as "***".
        sb.append(", devLoginPassword=").append(devLoginPassword == null ? null : "***");
        sb.append(", isOpenAudio=").append(isOpenAudio);
        sb.append(", imageSize=").append(imageSize);
        sb.append(", isSupportVideoTalk=");
        return sb.append(isSupportVideoTalk).append('}').toString();
    }

    public String getDevLoginPassword() {
        return devLoginPassword;
    }

    public void setDevLoginPassword(String devLoginPassword) {
        this.devLoginPassword = devLoginPassword;
    }

    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    public void setOpenAudio(boolean opencAudio) {
        isOpenAudio = opencAudio;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public boolean isSupportVideoTalk() {
        return isSupportVideoTalk;
    }

    public void setSupportVideoTalk(boolean supportVideoTalk) {
        isSupportVideoTalk = supportVideoTalk;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns this class's copy, which matches the base only because every constructor and
     * setTlsEnable set both.
     */
    public boolean isTlsEnable() {
        return tlsEnable;
    }

    /**
     * Sets this class's copy and also calls the base setter, so the value isTlsEnable returns
     * matches the one the base class holds.
     */
    @Override
    public void setTlsEnable(boolean tlsEnable) {
        super.setTlsEnable(tlsEnable);
        this.tlsEnable = tlsEnable;
    }
}
