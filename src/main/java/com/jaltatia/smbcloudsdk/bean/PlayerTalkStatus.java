/*
 * Mutable talk session state: a status code, a finish reason and a volume. isLoading treats status
 * 1 as active, and isPlaying treats status 2 as active. The default 0, or any other code, makes
 * both false.
 */
package com.jaltatia.smbcloudsdk.bean;

public final class PlayerTalkStatus {
    /**
     * 对讲状态
     */
    private int status;
    /**
     * 对讲结束原因
     */
    private int finishReason;
    /**
     * 音量
     */
    private int talkVolume;

    public final int getStatus() {
        return this.status;
    }

    /**
     * Drives isLoading and isPlaying; no range check is made.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getFinishReason() {
        return this.finishReason;
    }

    public final void setFinishReason(int finishReason) {
        this.finishReason = finishReason;
    }

    public final int getTalkVolume() {
        return this.talkVolume;
    }

    public final void setTalkVolume(int talkVolume) {
        this.talkVolume = talkVolume;
    }

    public final boolean isPlaying() {
        return this.status == 2;
    }

    public final boolean isLoading() {
        return this.status == 1;
    }

    @Override
    public String toString() {
        return "PlayerTalkStatus(status=" + status + ", finishReason=" + finishReason + ", talkVolume=" + talkVolume + ')';
    }
}
