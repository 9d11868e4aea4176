/*
 * Mutable record of one player's state. The channel, snapshot, recording, quality, volume,
 * loading, lens mask, motor, connection and wake-up values are plain fields set and read through
 * accessors. Derived checks read the channel status code, where 2 counts as playing and 3 as
 * paused. getResolution turns the stored quality code back into a Resolution, and any unknown code
 * falls back to VGA.
 */
package com.jaltatia.smbcloudsdk.bean;

public final class PlayerAllStatus {
    /**
     * 收到此回调的模块
     */
    private int statusChangeModule;

    /**
     * 播放器状态
     */
    private int playerStatus;

    /**
     * 播放通道状态(播放通道中包含所有请求，如：播放视频流，播放语音)
     */
    private int channelStatus = 1;


    /**
     * 当前播放通道关闭原因
     */
    private int channelFinishReason;

    /**
     * 当前断开播放通道状态码
     */
    private int channelFinishCode;


    /*
    是否正在截屏
     */
    private boolean isSnapshotting;

    /**
     * 截屏结束状态
     */
    private int snapshotFinishReason;

    /**
     * 截屏类型
     */
    private int snapshotType;

    /**
     * 是否在录像
     */
    private boolean isRecording;

    /**
     * 录像状态，若录像被关闭，此标志位有意义
     */
    private int recordFinishReason;


    /**
     * 文件传输结束后，传输的完整路径
     */
    private String snapshotUrl;
    /*
    当前画质
     */
    private int quality = Resolution.VGA.getValue();

    /*
    实时流播放动态刷新视频时间
     */
    private long playTime;

    /*
    实时流录像动态刷新视频时间
     */
    private long recordDuration;
    /**
     * 播放音量
     */
    private int playVolume;

    /**
     * 是否伪静音
     */
    private boolean fakeSilent;

    /**
     * 录像音量
     */
    private int recordVolume;

    /**
     * Loading progress as a float; the setter applies no range.
     */
    private float loadingProgress;
    /**
     * 镜头是否遮片
     */
    private boolean lensMaskEnabled;
    /*
     * 电机状态
     */
    private int motorStatus;

    /*
     * 当前连接类型，p2p/relay
     */
    private int p2pType;

    /**
     * Defaults to -1 rather than 0, so a wake-up status that was never set can be told apart from
     * a stored 0.
     */
    private int wakeUpStatus = -1;
    /**
     * Defaults to 0; the class applies no unit or range.
     */
    private int wakeUpRemainTime;

    public final int getStatusChangeModule() {
        return this.statusChangeModule;
    }

    public final void setStatusChangeModule(int statusChangeModule) {
        this.statusChangeModule = statusChangeModule;
    }

    public final int getPlayerStatus() {
        return this.playerStatus;
    }

    public final void setPlayerStatus(int playerStatus) {
        this.playerStatus = playerStatus;
    }

    /**
     * Defaults to 1, which is neither the playing code (2) nor the paused code (3) tested by
     * isPlaying and isPaused.
     */
    public final int getChannelStatus() {
        return this.channelStatus;
    }

    /**
     * Storing 2 or 3 makes isPlaying or isPaused true; any other code makes both false.
     */
    public final void setChannelStatus(int channelStatus) {
        this.channelStatus = channelStatus;
    }

    public final int getChannelFinishReason() {
        return this.channelFinishReason;
    }

    /**
     * Kept apart from channelStatus: changing the channel status does not clear this reason.
     */
    public final void setChannelFinishReason(int channelFinishReason) {
        this.channelFinishReason = channelFinishReason;
    }

    public final int getChannelFinishCode() {
        return this.channelFinishCode;
    }

    /**
     * Also independent of channelStatus and channelFinishReason; each finish field is stored as
     * given.
     */
    public final void setChannelFinishCode(int channelFinishCode) {
        this.channelFinishCode = channelFinishCode;
    }

    public final boolean isSnapshotting() {
        return this.isSnapshotting;
    }

    /**
     * Independent of snapshotFinishReason; setting one leaves the other unchanged.
     */
    public final void setSnapshotting(boolean isSnapshotting) {
        this.isSnapshotting = isSnapshotting;
    }

    public final int getSnapshotFinishReason() {
        return this.snapshotFinishReason;
    }

    public final void setSnapshotFinishReason(int snapshotFinishReason) {
        this.snapshotFinishReason = snapshotFinishReason;
    }

    public final int getSnapshotType() {
        return this.snapshotType;
    }

    public final void setSnapshotType(int snapshotType) {
        this.snapshotType = snapshotType;
    }

    public final boolean isRecording() {
        return this.isRecording;
    }

    /**
     * Independent of recordFinishReason and recordDuration; neither is reset when recording stops.
     */
    public final void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public final int getRecordFinishReason() {
        return this.recordFinishReason;
    }

    public final void setRecordFinishReason(int recordFinishReason) {
        this.recordFinishReason = recordFinishReason;
    }

    /**
     * Stored as the Resolution integer code, defaulting to VGA's 0.
     */
    public final int getQuality() {
        return this.quality;
    }

    /**
     * Accepts any int. A code outside 0 to 2 is kept as given, but getResolution reports it as
     * VGA.
     */
    public final void setQuality(int quality) {
        this.quality = quality;
    }

    public final long getPlayTime() {
        return this.playTime;
    }

    public final void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public final long getRecordDuration() {
        return this.recordDuration;
    }

    public final void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public final int getPlayVolume() {
        return this.playVolume;
    }

    public final void setPlayVolume(int playVolume) {
        this.playVolume = playVolume;
    }

    public final int getRecordVolume() {
        return this.recordVolume;
    }

    public final void setRecordVolume(int recordVolume) {
        this.recordVolume = recordVolume;
    }

    public final String getSnapshotUrl() {
        return this.snapshotUrl;
    }

    /**
     * May stay null; toString then prints snapshotUrl='null'.
     */
    public final void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public final float getLoadingProgress() {
        return this.loadingProgress;
    }

    /**
     * Accepts any float without clamping.
     */
    public final void setLoadingProgress(float loadingProgress) {
        this.loadingProgress = loadingProgress;
    }

    public final boolean getLensMaskEnabled() {
        return this.lensMaskEnabled;
    }

    public final void setLensMaskEnabled(boolean lensMaskEnabled) {
        this.lensMaskEnabled = lensMaskEnabled;
    }

    public final int getMotorStatus() {
        return this.motorStatus;
    }

    public final void setMotorStatus(int motorStatus) {
        this.motorStatus = motorStatus;
    }

    /**
     * True only for channel status 2.
     */
    public final boolean isPlaying() {
        return this.channelStatus == 2;
    }

    /**
     * True only for channel status 3; this and isPlaying can never both be true, since they test
     * different codes.
     */
    public final boolean isPaused() {
        return this.channelStatus == 3;
    }

    /**
     * Maps the quality code back to a Resolution: 1 gives HD, 2 gives THIRD, and 0 or any other
     * value, such as 5, gives VGA.
     */
    public final Resolution getResolution() {
        int currentQuality = this.quality;
        // The VGA code skips both checks and reaches the final return, the same path an unknown
        // code takes.
        if (currentQuality != Resolution.VGA.getValue()) {
            if (currentQuality == Resolution.HD.getValue()) {
                return Resolution.HD;
            }

            if (currentQuality == Resolution.THIRD.getValue()) {
                return Resolution.THIRD;
            }
        }

        return Resolution.VGA;
    }

    public final int getP2pType() {
        return this.p2pType;
    }

    public final void setP2pType(int p2pType) {
        this.p2pType = p2pType;
    }

    public final boolean getFakeSilent() {
        return this.fakeSilent;
    }

    public final void setFakeSilent(boolean fakeSilent) {
        this.fakeSilent = fakeSilent;
    }

    /**
     * Returns -1 until setWakeUpStatus is called.
     */
    public final int getWakeUpStatus() {
        return this.wakeUpStatus;
    }

    public final void setWakeUpStatus(int wakeUpStatus) {
        this.wakeUpStatus = wakeUpStatus;
    }

    public final int getWakeUpRemainTime() {
        return this.wakeUpRemainTime;
    }

    public final void setWakeUpRemainTime(int wakeUpRemainTime) {
        this.wakeUpRemainTime = wakeUpRemainTime;
    }

    /**
     * Prints all 23 fields as name=value pairs, with snapshotUrl in single quotes. The order
     * differs from the declaration order, for example quality and the volumes come before
     * snapshotUrl.
     */
    @Override
    public String toString() {
        return "PlayerAllStatus{" +
                "statusChangeModule=" + statusChangeModule +
                ", playerStatus=" + playerStatus +
                ", channelStatus=" + channelStatus +
                ", channelFinishReason=" + channelFinishReason +
                ", channelFinishCode=" + channelFinishCode +
                ", isSnapshotting=" + isSnapshotting +
                ", snapshotFinishReason=" + snapshotFinishReason +
                ", snapshotType=" + snapshotType +
                ", isRecording=" + isRecording +
                ", recordFinishReason=" + recordFinishReason +
                ", quality=" + quality +
                ", playTime=" + playTime +
                ", recordDuration=" + recordDuration +
                ", playVolume=" + playVolume +
                ", recordVolume=" + recordVolume +
                ", snapshotUrl='" + snapshotUrl + '\'' +
                ", loadingProgress=" + loadingProgress +
                ", lensMaskEnabled=" + lensMaskEnabled +
                ", motorStatus=" + motorStatus +
                ", p2pType=" + p2pType +
                ", fakeSilent=" + fakeSilent +
                ", wakeUpStatus=" + wakeUpStatus +
                ", wakeUpRemainTime=" + wakeUpRemainTime +
                '}';
    }
}
