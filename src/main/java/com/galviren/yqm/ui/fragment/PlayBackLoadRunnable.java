/*
 * Loads the LC live fragment's chosen record (mRecord) into the playback window, on the UI
 * thread: the 8-second timeout is armed, what plays is stopped, the record's span is played from
 * the device and the loading overlay shows the message.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import com.galviren.yqm.tools.DateUtils;
import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord;
import com.mm.android.deviceaddmodule.LCDeviceEngine;

public final class PlayBackLoadRunnable implements Runnable {
    public final DeviceOnlineMediaPlayFragment fragment;
    /**
     * Only `LOADING` with a chosen record starts a stream; any other status is just passed on.
     */
    public final DeviceOnlineMediaPlayFragment.LoadStatus status;
    public final String deviceId;
    public final String message;

    public PlayBackLoadRunnable(DeviceOnlineMediaPlayFragment fragment, DeviceOnlineMediaPlayFragment.LoadStatus status,
                                String deviceId, String message) {
        this.fragment = fragment;
        this.status = status;
        this.deviceId = deviceId;
        this.message = message;
    }

    @Override
    public void run() {
        // Any other status, or no chosen record, is forwarded unchanged to `setLoadStatus`, and
        // nothing plays.
        if (status != DeviceOnlineMediaPlayFragment.LoadStatus.LOADING || fragment.mRecord == null) {
            fragment.setLoadStatus(status, message, deviceId);
            return;
        }
        // `timeoutRunnable` is scheduled on `timeoutHandler` 8000 ms from now, before the stream
        // is requested.
        fragment.timeoutHandler.postDelayed(fragment.timeoutRunnable, 8000L);
        // The current playback is stopped before the new record stream is requested on the same
        // window.
        fragment.stopPlayback();
        // The record's begin and end strings are parsed by `DateUtils.parseDateTime`; the other
        // arguments come from the device, the token and fixed values.
        LCOpenSDK_ParamDeviceRecord record = new LCOpenSDK_ParamDeviceRecord(LCDeviceEngine.newInstance().subAccessToken,
                fragment.device.deviceId, fragment.device.channelNo, deviceId, fragment.device.playToken,
                fragment.mRecord.recordId, DateUtils.parseDateTime(fragment.mRecord.beginTime),
                DateUtils.parseDateTime(fragment.mRecord.endTime), 0, 0, true, "", true, false);
        fragment.playbackWindow.playRecordStream(record);
        // The retry panel and both resume buttons are hidden, and the overlay and progress bar are
        // shown with the given message.
        fragment.retryPanel.setVisibility(View.GONE);
        fragment.img_play_resume.setVisibility(View.GONE);
        fragment.img_landscape_play_resume.setVisibility(View.GONE);
        fragment.loadingOverlay.setVisibility(View.VISIBLE);
        fragment.loadingBar.setVisibility(View.VISIBLE);
        fragment.loadingText.setText(message);
    }
}
