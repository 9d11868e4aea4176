/*
 * Declares the cloud-record playback operations on one window: starting playback, pausing,
 * resuming, seeking, setting the speed and stopping, plus the window's device and channel.
 */
package com.lorreno.opensdk.media.cloud.listener;

import com.lorreno.opensdk.media.LCOpenSDK_ParamCloudRecord;

/**
 * What PlayCloudProxy offers its callers: cloud-record playback on one window.
 */
public interface IPlayCloudProxy {
    String getDeviceId();

    Integer getChannelId();

    void playCloud(LCOpenSDK_ParamCloudRecord cloudRecord, String funcUrl);

    void pause(boolean needRepeat);

    void resume(boolean needRepeat);

    void seek(long time, boolean needRepeat);

    void setPlaySpeed(float f);

    void stopCloud(boolean hide);
}
