/*
 * Declares device-record playback on one window: starting and stopping, pausing, resuming,
 * seeking, setting the speed, and reporting device, channel and whether the path is P2P.
 */
package com.lorreno.opensdk.media.dev.listener;

import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord;

/**
 * What PlayDevProxy offers its callers: device-record playback on one window.
 */
public interface IPlayDevProxy {
    Integer getChannelId();

    String getDeviceId();

    boolean isP2P();

    void pause(boolean async);

    void resume(boolean async);

    void seek(long pos, boolean async);

    void playDevRecord(LCOpenSDK_ParamDeviceRecord parameter, String phoneCallback);

    void stopDevRecord(boolean async);

    void setPlaySpeed(float speed);
}
