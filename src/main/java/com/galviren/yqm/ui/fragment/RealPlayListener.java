/*
 * The LC live fragment's stream: once it begins the controls open (LOAD_SUCCESS), a failure shows
 * the retry panel with the SDK's code (LOAD_ERROR).
 */
package com.galviren.yqm.ui.fragment;

import com.lorreno.opensdk.media.realtime.listener.LCOpenSDK_PlayRealListener;

public final class RealPlayListener extends LCOpenSDK_PlayRealListener {
    public final DeviceOnlineMediaPlayFragment fragment;

    public RealPlayListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayBegin(int winID, String context) {
        fragment.playStatus = DeviceOnlineMediaPlayFragment.PlayStatus.PLAY;
        fragment.setLoadStatus(DeviceOnlineMediaPlayFragment.LoadStatus.LOAD_SUCCESS, "", fragment.device.deviceId);
    }

    @Override
    public void onPlayFail(int winID, String code, String msg, int resultSource) {
        fragment.playStatus = DeviceOnlineMediaPlayFragment.PlayStatus.ERROR;
        fragment.setLoadStatus(DeviceOnlineMediaPlayFragment.LoadStatus.LOAD_ERROR,
                fragment.getString(2131886578) + " (" + code + ")", fragment.device.deviceId);
    }
}
