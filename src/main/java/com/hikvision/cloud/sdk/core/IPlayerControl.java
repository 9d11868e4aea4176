/*
 * Declares the operations a video player exposes: live view, playback with seeking and rate,
 * sound, local recording to a file, video level, two-way talk and snapshots. Sixteen of the twenty
 * methods return a boolean result, and setVideoLevel is the only one that declares BaseException.
 */
package com.hikvision.cloud.sdk.core;

import android.graphics.Bitmap;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

/**
 * 播放器控制接口：直播、回放、声音、本地录像、清晰度、对讲与截图。
 */
public interface IPlayerControl {

    void release();

    void setSpeakerphoneOn(boolean on);

    boolean startRealPlay();

    boolean stopRealPlay();

    /**
     * The overloads choose the playback source: a start and stop time, a cloud record file, or a
     * device record file.
     */
    boolean startPlayback(Calendar startTime, Calendar stopTime);

    boolean startPlayback(EZCloudRecordFile recordFile);

    boolean startPlayback(EZDeviceRecordFile recordFile);

    boolean stopPlayback();

    boolean seekPlayback(Calendar time);

    boolean setPlaybackRate(EZConstants.EZPlaybackRate rate);

    boolean closeSound();

    boolean openSound();

    boolean startLocalRecordWithFile(String file);

    boolean stopLocalRecord();

    boolean setVideoLevel(int level) throws BaseException;

    boolean startVoiceTalk();

    boolean startVoiceTalk(boolean support);

    boolean stopVoiceTalk();

    void setVoiceTalkStatus(boolean status);

    Bitmap capturePicture();
}
